// Stand-in for the engine library's sprite tree: sprites are named display objects, with no pixels.
package rs.lib.gl.sprite

import java.io.File
import rs.lib.gl.Renderer
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.DisplayObjectContainer
import rs.lib.mp.task.Task

class Texture {
    var filtering = 0
        private set

    fun setFiltering(n: Int) {
        filtering = n
    }
}

/** Reads lines of the form `Name child child -hiddenChild` into a map from each name to its children. */
fun readNameLists(file: File): Map<String, List<String>> =
    file.readLines().map { it.trim().split(Regex("\\s+")) }.filter { it[0].isNotEmpty() }
        .associate { it[0] to it.drop(1) }

/** Each sprite maps to its children; a child that is a sprite itself gets that sprite's children. */
class SpriteTree(val texture: Texture, private val sprites: Map<String, List<String>>) {
    private class SpriteContainer(val key: String) : DisplayObjectContainer()

    private fun childrenOf(key: String) = sprites[key] ?: throw IllegalArgumentException("Unknown sprite $key")

    /** The sprite as an empty container. */
    fun createDobForKey(key: String): DisplayObject {
        childrenOf(key)
        return SpriteContainer(key).also { it.name = key }
    }

    /** The sprite with all its children. */
    fun buildDobForKey(key: String): DisplayObject {
        val dob = createDobForKey(key) as DisplayObjectContainer
        for (child in childrenOf(key)) nestChild(dob, child.removePrefix("-"))
        return dob
    }

    fun createDisplayObject(key: String) = buildDobForKey(key)

    /** Builds the child [name] of the sprite that [parent] was made from, adds it and returns it. */
    fun nestChild(parent: DisplayObjectContainer, name: String): DisplayObject {
        val key = (parent as? SpriteContainer)?.key ?: throw IllegalArgumentException("${parent.name} is no sprite")
        val entry = childrenOf(key).find { it.removePrefix("-") == name }
            ?: throw IllegalArgumentException("Sprite $key has no child $name")
        val child = if (name in sprites) buildDobForKey(name) else DisplayObject()
        child.name = name
        child.isVisible = !entry.startsWith("-")
        parent.addChild(child)
        return child
    }
}

abstract class SpriteTreeLoadTask : Task() {
    lateinit var spriteTree: SpriteTree
}

/** Reads `dir/sprites.txt`; the renderer and the flag are not used, as nothing is drawn. */
class SpriteTreeFileLoadTask(val renderer: Renderer, private val dir: String, val flag: Boolean) : SpriteTreeLoadTask() {
    override fun doStart() {
        spriteTree = SpriteTree(Texture(), readNameLists(File(dir, "sprites.txt")))
    }
}
