/*
 * Builds a passenger carriage on top of Van. randomise() paints the body in the train's carriage
 * colour, adds a Doorways sprite unless doorways were switched off, and seats a passenger at each
 * window position with a chance equal to the train's passenger density. setShowDoorways() must be
 * called before randomise() to have any effect.
 */
package yo.lib.gl.town.train

import rs.lib.gl.sprite.SpriteTree
import rs.lib.mp.color.ColorUtil
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.DisplayObjectContainer

import yo.lib.gl.stage.landscape.LandscapeView

class Carriage(
    private val passengerTrain: PassengerTrain,
    private val spriteTree: SpriteTree,
    landscapeView: LandscapeView,
    body: DisplayObjectContainer,
    private val passengerFactory: PassengerFactory
) : Van(passengerTrain, landscapeView, body) {
    private var showDoorways = true

    init {
        attachX = landscapeVectorScale * 340f
    }

    fun setShowDoorways(b: Boolean) {
        showDoorways = b
    }

    fun randomise() {
        val body = container.getChildByName("body") as DisplayObject
        ColorUtil.setColor(body.requestColorTransform(), passengerTrain.carriageColor)
        body.applyColorTransform()
        if (showDoorways) container.addChild(spriteTree.buildDobForKey("Doorways"))
        // Each window place is taken at the train's passenger density.
        for (windowX in WINDOW_X) {
            // Math.random() lies in [0, 1), so a density of 0.3 fills each window with chance 0.3.
            // A density of 0 leaves every window empty, and 1 fills all five.
            if (Math.random() >= passengerTrain.passengerDensity) continue
            val passenger = passengerFactory.randomisePassenger()
            passenger.x = windowX * landscapeVectorScale
            container.addChild(passenger)
        }
    }

    companion object {
        val WINDOW_X = floatArrayOf(60f, 110f, 160f, 210f, 260f)
    }
}
