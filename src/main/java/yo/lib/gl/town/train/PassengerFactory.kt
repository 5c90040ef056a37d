/*
 * Makes the man figures for trains through the man factory: an engineer for the locomotive and
 * passengers for carriage windows. The companion holds the table that maps the local hour to
 * passenger density.
 */
package yo.lib.gl.town.train

import rs.lib.mp.pixi.DisplayObject
import rs.lib.util.LinearInterpolator

import yo.lib.gl.town.man.ClassicManFactory
import yo.lib.gl.town.street.MenDensityController

class PassengerFactory(private val manFactory: ClassicManFactory, menDensityController: MenDensityController) {
    fun randomiseEngineer(): DisplayObject = manFactory.create("engineer")

    fun randomisePassenger(): DisplayObject = manFactory.create("passenger")

    /**
     * Worked example: hour 9 falls between (8, 0.9) and (11, 0.3), giving 0.9 + (0.3 - 0.9) * 1/3
     * = 0.7. Hours beyond 24 return the last value, 0.05.
     */
    companion object {
        /**
         * Local hour to the typical share of seats taken, fullest at the morning and evening rush hours.
         */
        val densityInterpolator = LinearInterpolator(arrayOf(
                Pair(0f, 0.05f),
                Pair(6f, 0.2f),
                Pair(8f, 0.9f),
                Pair(11f, 0.3f),
                Pair(14f, 0.4f),
                Pair(18f, 0.9f),
                Pair(21f, 0.3f),
                Pair(24f, 0.05f)))
    }
}
