// Stand-in for the engine library's skeletal-animation factories: an armature is a display object
// holding one child per part, each part a sprite of the linked sprite tree; nothing moves.
package rs.lib.gl.dragonBones

import java.io.File
import rs.lib.gl.sprite.SpriteTree
import rs.lib.gl.sprite.readNameLists
import rs.lib.mp.pixi.DisplayObjectContainer
import rs.lib.mp.task.Task

class Armature(val display: DisplayObjectContainer)

/** Maps each skeleton name to its armatures, and each armature to its parts. */
class ArmatureFactoryCollection(private val skeletons: Map<String, Map<String, List<String>>>) {
    private var spriteTree: SpriteTree? = null

    fun setSpriteTree(tree: SpriteTree) {
        spriteTree = tree
    }

    fun getFactory(name: String) = ArmatureFactory(skeletons[name] ?: throw IllegalArgumentException("Unknown skeleton $name"))

    inner class ArmatureFactory(private val armatures: Map<String, List<String>>) {
        var includePivot = false

        fun buildArmature(name: String): Armature {
            val tree = spriteTree ?: throw IllegalStateException("No sprite tree linked")
            val parts = armatures[name] ?: throw IllegalArgumentException("Unknown armature $name")
            val display = DisplayObjectContainer()
            display.name = name
            for (part in parts) display.addChild(tree.buildDobForKey(part))
            return Armature(display)
        }
    }
}

/** Reads `dir/<name>.txt` for each skeleton; a missing file is the task's error and leaves [result] null. */
class ArmatureFactoryCollectionLoadTask(private val dir: String) : Task() {
    private val names = mutableListOf<String>()
    var result: ArmatureFactoryCollection? = null
        private set

    fun addSkeletons(names: Array<String>, scale: Float) {
        this.names.addAll(names)
    }

    override fun doStart() {
        result = ArmatureFactoryCollection(names.associateWith { readNameLists(File(dir, "$it.txt")) })
    }
}
