// Stand-in for the host town's man factory: a man figure is a named display object.
package yo.lib.gl.town.man

import rs.lib.mp.pixi.DisplayObject

class ClassicManFactory {
    fun create(role: String): DisplayObject = DisplayObject().also { it.name = role }
}
