// Stand-in for the engine library's weighted randomiser.
package rs.lib.random

/** Picks an item with a chance in proportion to its weight. */
class WeightedRandomiser<T>(private val items: Array<Pair<Float, T>>) {
    fun get(): T {
        var r = Math.random() * items.sumOf { it.first.toDouble() }
        for ((weight, item) in items) {
            r -= weight
            if (r < 0) return item
        }
        return items.last().second
    }
}
