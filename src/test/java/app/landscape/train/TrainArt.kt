/*
 * Helpers the tests share: they load the train art as the example does, build a landscape view and
 * a train factory for a given hour, and walk display trees by child names.
 */
package app.landscape.train

import rs.lib.gl.Renderer
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.DisplayObjectContainer
import yo.lib.gl.stage.landscape.Landscape
import yo.lib.gl.stage.landscape.LandscapeView
import yo.lib.gl.stage.landscape.Moment
import yo.lib.gl.stage.landscape.StageModel
import yo.lib.gl.stage.landscape.YoStage
import yo.lib.gl.town.man.ClassicManFactory
import yo.lib.gl.town.street.MenDensityController

/** Loads the train art as the example does. */
fun loadTrainArt(dir: String = "src/main/assets/texture"): TrainAssetsLoadTask {
    val landscape = Landscape(dir)
    landscape.yostage = YoStage(Renderer())
    // The task returns already finished, and isSuccess tells whether the load worked.
    return TrainAssetsLoadTask(landscape).also { it.start() }
}

fun landscapeViewAt(hour: Float) = LandscapeView(StageModel(Moment(hour)), 1f)

fun trainFactoryAt(hour: Float): TrainFactory {
    // Each call loads the art again, so no two factories share a sprite tree.
    val task = loadTrainArt()
    return TrainFactory(landscapeViewAt(hour), task.spriteTree, task.armatureFactoryCollection, ClassicManFactory(), MenDensityController())
}

/** The descendant reached by following the child names, or null. */
fun DisplayObject.find(vararg path: String): DisplayObject? =
    path.fold(this as DisplayObject?) { dob, name -> (dob as? DisplayObjectContainer)?.getChildByName(name) }

/**
 * Throws ClassCastException when the object is not a container.
 */
fun DisplayObject.childNames() = (this as DisplayObjectContainer).children.map { it.name }
