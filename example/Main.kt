// The landscape's part: loads the train art, then builds and prints the trains named on the command line.
package example

import app.landscape.train.TrainAssetsLoadTask
import app.landscape.train.TrainFactory
import java.time.LocalTime
import kotlin.system.exitProcess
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
import yo.lib.gl.town.train.GoodsVan
import yo.lib.gl.town.train.PassengerTrain

/**
 * Reads the asset directory from the first argument, falling back to the project's texture folder,
 * and treats every later argument as a train kind. A failed load exits with status 1, while an
 * unknown kind only prints a hint and is skipped.
 */
fun main(args: Array<String>) {
    val landscape = Landscape(args.getOrElse(0) { "src/main/assets/texture" })
    // The stage must be set before the task starts, because a landscape without one makes start()
    // throw NullPointerException.
    landscape.yostage = YoStage(Renderer())
    val task = TrainAssetsLoadTask(landscape)
    task.start()
    // start() runs the whole load before it returns, so isSuccess and error already hold their
    // final values here.
    if (!task.isSuccess) {
        System.err.println("The train art did not load: ${task.error}")
        exitProcess(1)
    }
    val now = LocalTime.now()
    // The hour is fractional because minute / 60f is float division: 17:45 gives 17 + 45/60 =
    // 17.75. Vector scale 1 leaves the art's offsets unscaled.
    val view = LandscapeView(StageModel(Moment(now.hour + now.minute / 60f)), 1f)
    val factory = TrainFactory(view, task.spriteTree, task.armatureFactoryCollection, ClassicManFactory(), MenDensityController())
    for (kind in args.drop(1)) {
        val train = when (kind) {
            "coal" -> factory.createCoalTrain()
            "wood" -> factory.createWoodTrain()
            "oil" -> factory.createOilTankTrain()
            "chemical" -> factory.createChemicalTrain()
            "mixed" -> factory.createMixedContainerTrain()
            "goods" -> factory.createContainerAndGoodsTrain()
            "passenger" -> factory.createPassengerTrain()
            "random" -> factory.createRandomTrain()
            else -> {
                println("Unknown train '$kind': try coal wood oil chemical mixed goods passenger random")
                continue
            }
        }
        // passengerDensity exists only on PassengerTrain, and the smart cast after the is-check
        // reaches it.
        println("$kind train (${train.name})" + if (train is PassengerTrain) ", passenger density ${train.passengerDensity}" else "")
        for (van in train.vans) {
            // listOfNotNull drops any GoodsVan field left null, so locomotives and carriages list
            // only their class name.
            val goods = if (van is GoodsVan) listOfNotNull(van.type, van.tankType, van.openContainerLoad) else listOf()
            println("  ${(listOf(van.javaClass.simpleName) + goods).joinToString(" ")} at x=${van.content.x}")
            printTree(van.content, "    ")
        }
    }
}

/**
 * Prints the tree depth-first, adding two spaces of indent per level. It marks hidden objects and
 * shows any colour transform as its "color" or "tint" hex string; trimEnd removes the trailing
 * space when there is none.
 */
private fun printTree(dob: DisplayObject, indent: String) {
    val hidden = if (dob.isVisible) "" else " (hidden)"
    println("$indent${dob.name}$hidden ${dob.colorTransform ?: ""}".trimEnd())
    if (dob is DisplayObjectContainer) dob.children.forEach { printTree(it, "$indent  ") }
}
