// Stand-in for the engine library's crash-report service: it prints the report to stderr.
package rs.lib.mp

object ErrorReporter {
    fun report(e: Throwable) {
        System.err.print("Error report: ")
        e.printStackTrace()
    }
}
