/*
 * Assembles the locomotive: the armature's display, the engineer and the head light are added to
 * the body in that order. Its hitch length is 290 vector units.
 */
package yo.lib.gl.town.train

import rs.lib.gl.dragonBones.Armature
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.DisplayObjectContainer

import yo.lib.gl.stage.landscape.LandscapeView

class SteamerLocomotive(
    train: Train,
    landscapeView: LandscapeView,
    body: DisplayObjectContainer,
    armature: Armature,
    engineer: DisplayObject,
    headLight: DisplayObject
) : Van(train, landscapeView, body) {
    init {
        attachX = landscapeVectorScale * 290f
        body.addChild(armature.display)
        body.addChild(engineer)
        body.addChild(headLight)
    }
}
