/*
 * Checks the art load in three cases. A good load sets texture filtering and builds armatures
 * whose parts come from the sprite tree. A directory lacking the skeleton fails the load and
 * prints a report. A landscape without a stage throws before loading begins.
 */
package app.landscape.train

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import yo.lib.gl.stage.landscape.Landscape

class TrainAssetsLoadTaskTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun loadsTheArtAndLinksTheArmaturesToTheSpriteTree() {
        val task = loadTrainArt()
        assertTrue(task.isSuccess)
        assertEquals(2, task.spriteTree.texture.filtering)
        val engine = task.armatureFactoryCollection.getFactory("train_collection_skeleton").buildArmature("SteamerEngine")
        // The armature's children are sprites built from the linked tree, in the order the
        // skeleton lists them.
        assertEquals(listOf("SteamerWheel", "SteamerRod"), engine.display.childNames())
    }

    @Test
    fun aMissingSkeletonIsReportedAndFailsTheLoad() {
        // Only the train_collection folder is copied into the fresh directory, so the skeleton the
        // load needs is absent there.
        File("src/main/assets/texture/train_collection").copyRecursively(folder.newFolder("train_collection"))
        val err = ByteArrayOutputStream()
        val stderr = System.err
        // stderr is swapped to capture the report and is restored in finally, even when loading
        // throws.
        System.setErr(PrintStream(err))
        val task = try {
            loadTrainArt(folder.root.path)
        } finally {
            System.setErr(stderr)
        }
        assertFalse(task.isSuccess)
        // The failure must also be printed to stderr, not only kept in the task.
        assertTrue(err.toString().contains("load failed"))
    }

    @Test
    fun aLandscapeWithoutStageThrowsBeforeLoading() {
        // The exception must reach the caller, so it arises in the constructor or in doInit(),
        // since Task.start() turns an exception from doStart() into the task's error.
        assertThrows(NullPointerException::class.java) { TrainAssetsLoadTask(Landscape("src/main/assets/texture")).start() }
    }
}
