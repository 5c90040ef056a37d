package yo.lib.gl.town.train

import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.DisplayObjectContainer

import yo.lib.gl.stage.landscape.LandscapeView

open class Van(val train: Train, landscapeView: LandscapeView, val content: DisplayObject) {
    val container = content as DisplayObjectContainer
    val landscapeVectorScale = landscapeView.vectorScale
    /**
     * Hitch length: the next van is attached this far behind this one.
     */
    var attachX = 0f
}
