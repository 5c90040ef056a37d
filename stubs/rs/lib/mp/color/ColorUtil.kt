// Stand-in for the engine library's colour helpers.
package rs.lib.mp.color

import rs.lib.mp.pixi.ColorTransform

object ColorUtil {
    /** Paints in the colour: every channel becomes the colour's. */
    fun setColor(ct: ColorTransform, rgb: Int) {
        for (i in 0..2) {
            ct.multiplier[i] = 0f
            ct.offset[i] = channel(rgb, i)
        }
    }

    /** Multiplies every channel by the colour's. */
    fun setTint(ct: ColorTransform, rgb: Int) {
        for (i in 0..2) {
            ct.multiplier[i] = channel(rgb, i)
            ct.offset[i] = 0f
        }
    }

    private fun channel(rgb: Int, i: Int) = ((rgb shr (16 - 8 * i)) and 0xff) / 255f
}
