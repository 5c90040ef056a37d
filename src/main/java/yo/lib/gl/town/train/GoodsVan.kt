/*
 * Builds the load shown on a goods van from SpriteTree sprites, chosen by `type` when randomise()
 * is called. Each branch builds sprites by key, places them at points scaled by
 * landscapeVectorScale, names them, adds them to the van's display container and recolours them
 * through colour transforms. Most branches first recolour the "top" of the container's "trolley"
 * child, so that child must already exist. tankType, primaryColor and openContainerLoad refine the
 * tank, container/ntv and open-container branches and must be set before randomise().
 */
package yo.lib.gl.town.train

import rs.lib.gl.sprite.SpriteTree
import rs.lib.mp.color.ColorUtil
import rs.lib.util.RandomUtil

import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.DisplayObjectContainer

import yo.lib.gl.stage.landscape.LandscapeView

class GoodsVan(train: Train, val spriteTree: SpriteTree, landscapeView: LandscapeView, dob: DisplayObject) : Van(train, landscapeView, dob) {
    /**
     * Matched as an exact string in randomise(); any other value, including this default "random",
     * leaves the van without a load.
     */
    var type = "random"
    /**
     * Read only by randomiseTank; null or an unmatched value gives a plain tank coloured 0x46413a
     * with no logo.
     */
    var tankType: String? = null
    /**
     * -1 means no fixed colour: container and ntv loads then pick one from their palettes.
     */
    var primaryColor = -1
    /**
     * null is treated as "empty"; only "coal" and "sand" add a load.
     */
    var openContainerLoad: String? = null

    init {
        // Like the sprite points, 257.2 is in vector units and is scaled to pixels, e.g. 514.4 at
        // a scale of 2.
        attachX = (landscapeVectorScale * 257.2f)
    }

    private fun randomiseBarrels() {
        softBlackTrolleyTop()
        val barrels = spriteTree.buildDobForKey("Barrels")
        // Point constants are in vector units, so each coordinate is multiplied by
        // landscapeVectorScale.
        barrels.x = (BARRELS_POINT.x * landscapeVectorScale)
        barrels.y = (BARRELS_POINT.y * landscapeVectorScale)
        container.addChild(barrels)
        barrels.name = "barrels"
        ColorUtil.setColor(barrels.requestColorTransform(), 0x8f7147)
        barrels.applyColorTransform()
        val flatCar = spriteTree.buildDobForKey("FlatCar")
        flatCar.x = (FLAT_CAR_POINT.x * landscapeVectorScale)
        flatCar.y = (FLAT_CAR_POINT.y * landscapeVectorScale)
        container.addChild(flatCar)
        flatCar.name = "flatCar"
        ColorUtil.setColor(flatCar.requestColorTransform(), 0x785440)
        flatCar.applyColorTransform()
    }

    private fun randomiseCoal() {
        val coal = spriteTree.buildDobForKey("Coal") as DisplayObjectContainer
        coal.x = COAL_POINT.x
        coal.y = COAL_POINT.y
        // Index 0 puts the coal beneath every child already in container.
        container.addChildAt(coal, 0)
        coal.name = "coal"
        ColorUtil.setTint(coal.requestColorTransform(), 0x222222)
    }

    private fun randomiseContainer() {
        softBlackTrolleyTop()
        // This local shadows the container property, which is why the van's own container is
        // reached through this.container below.
        val container = spriteTree.buildDobForKey("Container")
        container.x = (CONTAINER_POINT.x * landscapeVectorScale)
        container.y = (CONTAINER_POINT.y * landscapeVectorScale)
        this.container.addChild(container)
        container.name = "container"
        // A set primaryColor wins; otherwise each van draws its own colour from the palette.
        var color = primaryColor
        if (color == -1) {
            color = RandomUtil.pickRandom(COLORS_CONTAINER)
        }
        // The built sprite must be a container with "body" and "label" children, or these casts
        // throw.
        var dob = (container as DisplayObjectContainer).getChildByName("body") as DisplayObject
        ColorUtil.setColor(dob.requestColorTransform(), color)
        dob.applyColorTransform()
        dob = container.getChildByName("label") as DisplayObject
        dob.alpha = 0.5f
    }

    private fun randomiseNtv() {
        softBlackTrolleyTop()
        val ntv = spriteTree.buildDobForKey("NtvVan")
        ntv.x = (NTV_POINT.x * landscapeVectorScale)
        ntv.y = (NTV_POINT.y * landscapeVectorScale)
        container.addChild(ntv)
        ntv.name = "ntv"
        var color = primaryColor
        if (color == -1) {
            color = RandomUtil.pickRandom(COLORS_NTV)
        }
        var dob = (ntv as DisplayObjectContainer).getChildByName("body") as DisplayObject
        ColorUtil.setColor(dob.requestColorTransform(), color)
        dob.applyColorTransform()
        // The roof gets the same colour as the body.
        dob = ntv.getChildByName("top") as DisplayObject
        ColorUtil.setColor(dob.requestColorTransform(), color)
        dob.applyColorTransform()
        dob = ntv.getChildByName("label") as DisplayObject
        dob.alpha = 0.5f
    }

    private fun randomiseOpenContainer() {
        val vanContainer = spriteTree.buildDobForKey("VanContainer") as DisplayObjectContainer
        vanContainer.x = OPEN_CONTAINER_POINT.x
        vanContainer.y = OPEN_CONTAINER_POINT.y
        (content as DisplayObjectContainer).addChild(vanContainer)
        vanContainer.name = "container"
        val dob = vanContainer.getChildByName("body") as DisplayObject
        ColorUtil.setColor(dob.requestColorTransform(), 0x61403b)
        dob.applyColorTransform()
        // The load is added after the open container, at index 0 of container.
        val load = openContainerLoad ?: "empty"
        if (load == "coal") randomiseCoal()
        else if (load == "sand") randomiseSand()
    }

    private fun randomiseSand() {
        val sand = spriteTree.buildDobForKey("Sand")
        sand.x = SAND_POINT.x
        sand.y = SAND_POINT.y
        container.addChildAt(sand, 0)
        sand.name = "sand"
        ColorUtil.setTint(sand.requestColorTransform(), 0xa68c3c)
    }

    private fun randomiseTank() {
        softBlackTrolleyTop()
        val tank = spriteTree.createDobForKey("Tank") as DisplayObjectContainer
        tank.x = TANK_POINT.x
        tank.y = TANK_POINT.y
        container.addChild(tank)
        tank.name = "tank"
        // body, rails and rightPlate are kept because the colouring at the end of this method
        // tints them.
        val body = spriteTree.nestChild(tank, "body")
        val rails = spriteTree.nestChild(tank, "rails")
        spriteTree.nestChild(tank, "leftPlate")
        val rightPlate = spriteTree.nestChild(tank, "rightPlate")
        // Default colour for an unmatched tankType and for "oil".
        var color = 0x46413a
        var logoId: String? = null
        if (tankType=="milk")
        {
            color = 0xdad4f5
            val dob = spriteTree.nestChild(tank, "milk")
            dob.x = (landscapeVectorScale * 86.8f)
            dob.y = (landscapeVectorScale * 0.35f)
            // Every logo or label added to the tank has its data set to "mirror".
            dob.data = "mirror"
        } else if (tankType=="chem")
        {
            color = 0xe41346
            val chem = spriteTree.nestChild(tank, "chem") as DisplayObjectContainer
            var dob = chem.getChildByName("label") as DisplayObject
            dob.data = "mirror"
            dob = chem.getChildByName("plateLabel") as DisplayObject
            dob.data = "mirror"
        } else if (tankType=="vegOil")
        {
            var dob = spriteTree.nestChild(tank, "vegOil")
            dob.x = (landscapeVectorScale * 132.1f)
            dob.y = (landscapeVectorScale * 29.85f)
            dob.data = "mirror"
            dob = spriteTree.nestChild(tank, "bottomOverlay")
            ColorUtil.setColor(dob.requestColorTransform(), 0x6cc300)
            dob.applyColorTransform()
            ColorUtil.setColor(rightPlate.requestColorTransform(), 0x6cc300)
            rightPlate.applyColorTransform()
            // Returning here skips the final tint, so body keeps its sprite colour and only the
            // overlay and rightPlate turn 0x6cc300.
            return
        }
        else if (tankType=="varanasiWater")
        {
            val dob = spriteTree.nestChild(tank, "varanasiWater")
            dob.x = (landscapeVectorScale * 121.55f)
            dob.y = (landscapeVectorScale * 28.85f)
            dob.data = "mirror"
            spriteTree.nestChild(tank, "varanasiWaterBottomOverlay")
            ColorUtil.setColor(rightPlate.requestColorTransform(), 0x031c3b)
            rightPlate.applyColorTransform()
            // This also returns early, leaving body untinted and giving only rightPlate the colour
            // 0x031c3b.
            return
        }
        else if (tankType=="oil")
        {
            // Within this method only the oil branch makes the rails visible, and that decides
            // whether they are tinted further down.
            rails.isVisible = true
            logoId = "Oil"
        } else if (tankType=="well")
        {
            color = 0xffdc6b
            logoId = "WellLogo"
        }
        // Example: for "well", color becomes 0xffdc6b and WellLogo is placed at the scaled tank
        // centre with full alpha. For "oil", the Oil logo is placed the same way at alpha 0.15,
        // and body, rightPlate and rails keep 0x46413a.
        if (logoId != null)
        {
            val dob = spriteTree.buildDobForKey(logoId)
            dob.x = (TANK_CENTER_POINT.x * landscapeVectorScale)
            dob.y = (TANK_CENTER_POINT.y * landscapeVectorScale)
            if (tankType=="oil") {
                dob.alpha = 0.15f
            }
            dob.data = "mirror"
            tank.addChild(dob)
        }
        ColorUtil.setColor(body.requestColorTransform(), color)
        body.applyColorTransform()
        ColorUtil.setColor(rightPlate.requestColorTransform(), color)
        rightPlate.applyColorTransform()
        // Hidden rails are left untinted.
        if (rails.isVisible) {
            ColorUtil.setColor(rails.requestColorTransform(), color)
            rails.applyColorTransform()
        }
    }

    private fun randomiseWood() {
        softBlackTrolleyTop()
        val wood = spriteTree.buildDobForKey("Wood")
        wood.x = (WOOD_POINT.x * landscapeVectorScale)
        wood.y = (WOOD_POINT.y * landscapeVectorScale)
        container.addChild(wood)
        wood.name = "wood"
        ColorUtil.setColor(wood.requestColorTransform(), 0xd99647)
        wood.applyColorTransform()
        // Poles and then the flat car are added after the wood, so each is drawn over what was
        // added before it.
        var dob = spriteTree.buildDobForKey("FlatCarPoles")
        dob.x = (FLAT_CAR_POLES_POINT.x * landscapeVectorScale)
        dob.y = (FLAT_CAR_POLES_POINT.y * landscapeVectorScale)
        container.addChild(dob)
        dob.name = "poles"
        ColorUtil.setColor(dob.requestColorTransform(), 0x785440)
        dob.applyColorTransform()
        dob = spriteTree.buildDobForKey("FlatCar")
        dob.x = (FLAT_CAR_POINT.x * landscapeVectorScale)
        dob.y = (FLAT_CAR_POINT.y * landscapeVectorScale)
        container.addChild(dob)
        dob.name = "flatCar"
        ColorUtil.setColor(dob.requestColorTransform(), 0x785440)
        dob.applyColorTransform()
    }

    private fun softBlackTrolleyTop() {
        // Both casts require a "trolley" container with a "top" child; a missing one makes the
        // cast throw.
        val trolley = container.getChildByName("trolley") as DisplayObjectContainer
        val dob = trolley.getChildByName("top") as DisplayObject
        ColorUtil.setColor(dob.requestColorTransform(), 0x5555555)
        dob.applyColorTransform()
    }

    /**
     * Nothing removes sprites from earlier calls, so calling this twice adds a second load.
     */
    fun randomise() {
        when (type) {
            "openContainer" -> randomiseOpenContainer()
            "tank" -> randomiseTank()
            "wood" -> randomiseWood()
            "barrels" -> randomiseBarrels()
            "container" -> randomiseContainer()
            "ntv" -> randomiseNtv()
        }
    }
}
