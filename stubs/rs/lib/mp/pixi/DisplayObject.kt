// Stand-in for the engine library's display objects: a plain tree of named objects, nothing drawn.
package rs.lib.mp.pixi

/** Multiplies each channel (0 to 1), then adds the offset, as the renderer would. */
class ColorTransform {
    val multiplier = floatArrayOf(1f, 1f, 1f)
    val offset = floatArrayOf(0f, 0f, 0f)

    override fun toString(): String {
        val painted = multiplier.all { it == 0f }
        val rgb = (if (painted) offset else multiplier).fold(0) { sum, c -> sum * 256 + Math.round(c * 255) }
        return (if (painted) "color " else "tint ") + String.format("%06x", rgb)
    }
}

open class DisplayObject {
    var name: String? = null
    var x = 0f
    var y = 0f
    var alpha = 1f
    var isVisible = true
    var data: Any? = null
    var colorTransform: ColorTransform? = null
        private set

    fun requestColorTransform(): ColorTransform {
        return colorTransform ?: ColorTransform().also { colorTransform = it }
    }

    /** Hands the colour transform to the renderer, which the stand-in lacks. */
    fun applyColorTransform() {
    }
}

open class DisplayObjectContainer : DisplayObject() {
    val children = mutableListOf<DisplayObject>()

    fun addChild(child: DisplayObject) {
        children.add(child)
    }

    fun addChildAt(child: DisplayObject, index: Int) {
        children.add(index, child)
    }

    fun getChildByName(name: String): DisplayObject? = children.firstOrNull { it.name == name }
}

class Point(val x: Float, val y: Float)
