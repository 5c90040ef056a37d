/*
 * Keeps a train's vans in order inside one container. attachVan places each new van at the sum of
 * the attachX hitch lengths of the vans already attached.
 */
package yo.lib.gl.town.train

import rs.lib.mp.pixi.DisplayObjectContainer

import yo.lib.gl.stage.landscape.LandscapeView

open class Train(landscapeView: LandscapeView, val name: String) {
    val stageModel = landscapeView.stageModel
    val vans = mutableListOf<Van>()
    val container = DisplayObjectContainer()

    fun attachVan(van: Van) {
        // Example with scale 1: a locomotive (290) followed by one carriage (340) puts the next
        // van at x = 630.
        van.content.x = vans.fold(0f) { x, it -> x + it.attachX }
        vans.add(van)
        container.addChild(van.content)
    }
}
