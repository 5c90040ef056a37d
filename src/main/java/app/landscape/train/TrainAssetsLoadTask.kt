/*
 * Loads the train sprite sheet and the train skeleton data as two child tasks of one composite
 * task, and links them once both have finished. doInit builds both children from the landscape's
 * texture directory. doFinish sets the texture filtering and hands the sprite tree to the armature
 * factory collection. The two getters read lateinit fields and a non-null load result, so they are
 * meant to be read only after a successful finish.
 */
package app.landscape.train

import rs.lib.gl.dragonBones.ArmatureFactoryCollection
import rs.lib.gl.dragonBones.ArmatureFactoryCollectionLoadTask
import rs.lib.gl.sprite.SpriteTree
import rs.lib.gl.sprite.SpriteTreeFileLoadTask
import rs.lib.gl.sprite.SpriteTreeLoadTask
import rs.lib.mp.ErrorReporter
import rs.lib.mp.task.CompositeTask
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import yo.lib.gl.stage.landscape.Landscape

class TrainAssetsLoadTask(private val landscape: Landscape) : CompositeTask() {
    private lateinit var spriteTreeLoadTask: SpriteTreeLoadTask
    private lateinit var armatureFactoryCollectionLoadTask: ArmatureFactoryCollectionLoadTask

    override fun doInit() {
        // Init throws when the landscape has no stage, because the renderer for the sprite-tree
        // load comes from that stage.
        if (landscape.yostage == null) {
            throw NullPointerException("landscape.yostage is null unexpectedly")
        }
        val renderer = landscape.yostage!!.renderer
        val dir = landscape.assetsTextureDir + "/train_collection"
        val spriteTreeLoadTask = SpriteTreeFileLoadTask(renderer, dir, true)
        add(spriteTreeLoadTask)
        this.spriteTreeLoadTask = spriteTreeLoadTask

        val armatureFactoryCollectionLoadTask = ArmatureFactoryCollectionLoadTask(landscape.assetsTextureDir)
        armatureFactoryCollectionLoadTask.addSkeletons(arrayOf("train_collection_skeleton"), 1.0666666666666667f)
        add(armatureFactoryCollectionLoadTask)
        armatureFactoryCollectionLoadTask.onFinishCallback = object : Task.Callback() {
            override fun onFinish(e: TaskEvent) {
                val task = e.getTask() as ArmatureFactoryCollectionLoadTask
                // A load that finished without being cancelled but has no result is reported. In
                // every other case the child is removed from this composite.
                if (!task.isCancelled() && task.result == null) {
                    ErrorReporter.report(IllegalStateException("Americana actors load failed"))
                } else {
                    removeChild(armatureFactoryCollectionLoadTask)
                }
            }
        }

        this.armatureFactoryCollectionLoadTask = armatureFactoryCollectionLoadTask
    }

    override fun doFinish(e: TaskEvent) {
        super.doFinish(e)
        // After a failure or a cancel, the sprite tree or the armature result may be absent, so
        // the linking is skipped.
        if (!this.isSuccess) return
        val spriteTree = spriteTreeLoadTask.spriteTree
        spriteTree.texture.setFiltering(2)
        armatureFactoryCollection.setSpriteTree(spriteTree)
    }

    val spriteTree: SpriteTree
        get() = spriteTreeLoadTask.spriteTree

    /**
     * Throws if the skeleton load produced no result.
     */
    val armatureFactoryCollection: ArmatureFactoryCollection
        get() = armatureFactoryCollectionLoadTask.result!!
}
