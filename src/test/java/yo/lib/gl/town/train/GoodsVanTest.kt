/*
 * Builds one goods van at a time straight from the sprite tree, sets its type and any fields that
 * choose its dress, and calls randomise(). It then checks which children the van has and how they
 * are coloured, shown or faded. Colours are compared as ColorTransform prints them: "color" for a
 * painted part, "tint" for a multiplied one. Each tank type, open-container load, container colour
 * and flat-car load gets its own case.
 */
package yo.lib.gl.town.train

import app.landscape.train.childNames
import app.landscape.train.find
import app.landscape.train.landscapeViewAt
import app.landscape.train.loadTrainArt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class GoodsVanTest {
    /**
     * JUnit creates a new instance for each test method, so the art loads again for every test.
     */
    private val spriteTree = loadTrainArt().spriteTree
    private val view = landscapeViewAt(12f)

    /**
     * setUp runs after the type is set and before randomise(), so the fields it sets are already
     * in place when randomise() reads them.
     */
    private fun van(type: String, setUp: GoodsVan.() -> Unit = {}): GoodsVan {
        // The van is never attached to the train, so its x stays 0.
        val van = GoodsVan(Train(view, "goods"), spriteTree, view, spriteTree.createDisplayObject("GoodsVan"))
        van.type = type
        van.setUp()
        van.randomise()
        return van
    }

    /**
     * Returns null when the part has no colour transform, and throws NullPointerException when the
     * part itself is missing.
     */
    private fun colorOf(van: GoodsVan, vararg path: String) = van.container.find(*path)!!.colorTransform?.toString()

    @Test
    fun tanksAreDressedByTankType() {
        var tank = van("tank") { tankType = "milk" }
        assertEquals("color dad4f5", colorOf(tank, "tank", "body"))
        assertEquals("mirror", tank.container.find("tank", "milk")!!.data)

        tank = van("tank") { tankType = "chem" }
        assertEquals("color e41346", colorOf(tank, "tank", "rightPlate"))
        assertEquals("mirror", tank.container.find("tank", "chem", "plateLabel")!!.data)

        tank = van("tank") { tankType = "vegOil" }
        assertEquals("color 6cc300", colorOf(tank, "tank", "bottomOverlay"))
        assertEquals("color 6cc300", colorOf(tank, "tank", "rightPlate"))
        // For vegOil the body gets no transform at all, so colorOf returns null rather than a
        // colour.
        assertNull(colorOf(tank, "tank", "body"))

        tank = van("tank") { tankType = "varanasiWater" }
        assertEquals("color 031c3b", colorOf(tank, "tank", "rightPlate"))
        assertTrue(tank.container.find("tank", "varanasiWaterBottomOverlay") != null)
        assertNull(colorOf(tank, "tank", "body"))

        tank = van("tank") { tankType = "oil" }
        assertTrue(tank.container.find("tank", "rails")!!.isVisible)
        assertEquals("color 46413a", colorOf(tank, "tank", "rails"))
        // An oil tank shows and colours its rails and fades the Oil part to 0.15.
        assertEquals(0.15f, tank.container.find("tank", "Oil")!!.alpha)

        tank = van("tank") { tankType = "well" }
        assertEquals("color ffdc6b", colorOf(tank, "tank", "body"))
        assertEquals(1f, tank.container.find("tank", "WellLogo")!!.alpha)
        // Unlike an oil tank, a well tank hides its rails and leaves them uncoloured.
        assertFalse(tank.container.find("tank", "rails")!!.isVisible)
        assertNull(colorOf(tank, "tank", "rails"))

        tank = van("tank") { tankType = "gravel" }
        assertEquals("color 46413a", colorOf(tank, "tank", "body"))
        // Gravel adds no parts, so the tank keeps only its four base children in this order.
        assertEquals(listOf("body", "rails", "leftPlate", "rightPlate"), tank.container.find("tank")!!.childNames())
    }

    @Test
    fun openContainersCarryCoalSandOrNothing() {
        var van = van("openContainer") { openContainerLoad = "coal" }
        // The coal load is inserted at index 0, ahead of the trolley and the container.
        assertEquals("coal", van.container.children[0].name)
        // Loads are tinted, not painted: setTint sets the multipliers with zero offset, which
        // prints as "tint".
        assertEquals("tint 222222", colorOf(van, "coal"))
        van = van("openContainer") { openContainerLoad = "sand" }
        assertEquals("tint a68c3c", colorOf(van, "sand"))
        van = van("openContainer")
        // With no load set nothing is added, leaving only the trolley and the container.
        assertEquals(listOf("trolley", "container"), van.container.childNames())
        assertEquals("color 61403b", colorOf(van, "container", "body"))
    }

    @Test
    fun containersTakeTheGivenColourOrOneFromTheirPalette() {
        // An explicit primaryColor is used as given.
        assertEquals("color 123456", colorOf(van("container") { primaryColor = 0x123456 }, "container", "body"))
        val ntv = van("ntv") { primaryColor = 0x654321 }
        assertEquals("color 654321", colorOf(ntv, "ntv", "top"))
        assertEquals(0.5f, ntv.container.find("ntv", "label")!!.alpha)
        // Without an explicit colour, one is drawn at random from the type's own palette, so only
        // membership can be checked.
        val container = colorOf(van("container"), "container", "body")
        assertTrue(COLORS_CONTAINER.any { "color %06x".format(it) == container })
        val ntvBody = colorOf(van("ntv"), "ntv", "body")
        assertTrue(COLORS_NTV.any { "color %06x".format(it) == ntvBody })
    }

    @Test
    fun woodAndBarrelsStandOnAFlatCarBehindASoftBlackTrolleyTop() {
        val wood = van("wood")
        // A wood van has these children in this order: trolley, wood, poles, flatCar.
        assertEquals(listOf("trolley", "wood", "poles", "flatCar"), wood.container.childNames())
        assertEquals("color 555555", colorOf(wood, "trolley", "top"))
        assertEquals("color 785440", colorOf(van("barrels"), "flatCar"))
        // An unknown type gets only the trolley and no load.
        assertEquals(listOf("trolley"), van("random").container.childNames())
    }
}
