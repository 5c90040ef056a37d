// Stand-in for the engine library's random helpers.
package rs.lib.util

object RandomUtil {
    fun random() = Math.random()

    fun <T> randomItem(list: List<T>): T? = if (list.isEmpty()) null else list[(random() * list.size).toInt()]

    fun randomString(list: List<String>) = randomItem(list)

    fun pick(colors: IntArray) = colors[(random() * colors.size).toInt()]

    fun pickRandom(colors: IntArray) = pick(colors)
}

/** Linear interpolation between (x, y) points given in rising x; outside them the nearest y holds. */
class LinearInterpolator(private val points: Array<Pair<Float, Float>>) {
    fun get(x: Float): Float {
        val i = points.indexOfFirst { it.first >= x }
        if (i <= 0) return if (i == 0) points[0].second else points.last().second
        val (x0, y0) = points[i - 1]
        val (x1, y1) = points[i]
        return y0 + (y1 - y0) * (x - x0) / (x1 - x0)
    }
}
