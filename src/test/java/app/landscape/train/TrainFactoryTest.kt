/*
 * Builds each kind of train many times and checks the rules each kind keeps. The locomotive leads,
 * every van sits at the running sum of hitch lengths, and wagon types, loads, colours and counts
 * stay within their allowed sets. Repetition is needed because the picks are random and a single
 * run can miss a bad one. Passenger trains are built at several hours to check density, colour and
 * seating.
 */
package app.landscape.train

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import yo.lib.gl.town.train.COLORS_DULL_CONTAINER
import yo.lib.gl.town.train.Carriage
import yo.lib.gl.town.train.GoodsVan
import yo.lib.gl.town.train.PassengerFactory
import yo.lib.gl.town.train.PassengerTrain
import yo.lib.gl.town.train.SteamerLocomotive
import yo.lib.gl.town.train.Train

class TrainFactoryTest {
    /**
     * A noon factory serves every goods test; only the passenger test builds factories for other
     * hours.
     */
    private val factory = trainFactoryAt(12f)

    /** Checks the locomotive leads and each van is hitched behind the ones before it; returns the rest. */
    private fun wagons(train: Train): List<GoodsVan> {
        assertTrue(train.vans[0] is SteamerLocomotive)
        // x follows attachVan: each van must sit, within 0.01, at the sum of the hitch lengths
        // before it.
        var x = 0f
        for (van in train.vans) {
            assertEquals(x, van.content.x, 0.01f)
            x += van.attachX
        }
        // The cast throws when any van after the locomotive is not a GoodsVan, which fails the
        // test.
        return train.vans.drop(1).map { it as GoodsVan }
    }

    /** How many runs of equal neighbours the list has. */
    private fun runs(list: List<Any?>) = list.indices.count { it == 0 || list[it] != list[it - 1] }

    @Test
    fun coalTrainsCarryOneLoadPerGroup() = repeat(30) {
        val vans = wagons(factory.createCoalTrain())
        assertTrue(vans.all { it.type == "openContainer" && it.openContainerLoad in listOf("empty", "coal", "sand") })
        // runs counts groups of equal neighbours, so loads [coal, coal, sand, empty, empty] give
        // 3, the most allowed.
        assertTrue(runs(vans.map { it.openContainerLoad }) <= 3)
        assertTrue(vans.size <= 7 + 4 + 4)
        // A loaded van must have a child named after its load, and an empty one must not. The !!
        // is safe to reach because every load was checked just above to be one of three strings.
        for (van in vans) assertEquals(van.openContainerLoad != "empty", van.container.find(van.openContainerLoad!!) != null)
    }

    @Test
    fun woodAndChemicalTrainsHaveThreeToFiveVans() = repeat(20) {
        val wood = wagons(factory.createWoodTrain())
        // Both bounds are inclusive: 3 and 5 wagons pass.
        assertTrue(wood.size in 3..5 && wood.all { it.type == "wood" && it.container.find("wood") != null })
        val chemical = wagons(factory.createChemicalTrain())
        assertTrue(chemical.size in 3..5 && chemical.all { it.type == "tank" && it.tankType == "chem" })
    }

    @Test
    fun oilTrainsNeverLeadWithWellTanks() = repeat(30) {
        val vans = wagons(factory.createOilTankTrain())
        // Only the first wagon is barred from well, and later wagons may still carry it.
        assertTrue(vans[0].tankType in listOf("empty", "oil"))
        assertTrue(vans.all { it.type == "tank" && it.tankType in listOf("empty", "oil", "well") })
    }

    @Test
    fun mixedContainerGroupsShareOneDullColour() = repeat(30) {
        val vans = wagons(factory.createMixedContainerTrain())
        assertTrue(vans.all { it.type == "container" && it.primaryColor in COLORS_DULL_CONTAINER })
        assertTrue(runs(vans.map { it.primaryColor }) <= 5)
        // setColor zeroes the multipliers, so ColorTransform prints the offset: 0x4a5a6a appears
        // as "color 4a5a6a", and it must match the wagon's primaryColor.
        for (van in vans) assertEquals("color %06x".format(van.primaryColor), "${van.container.find("container", "body")!!.colorTransform}")
    }

    @Test
    fun containerAndGoodsTrainsTakeTypesFromTheList() = repeat(30) {
        val vans = wagons(factory.createContainerAndGoodsTrain())
        assertTrue(vans.all { it.type in listOf("openContainer", "wood", "tank", "ntv", "container", "barrels") })
        assertTrue(vans.filter { it.type == "tank" }.all { it.tankType in listOf("empty", "oil", "milk", "well") })
        assertTrue(vans.filter { it.type == "openContainer" }.all { it.openContainerLoad in listOf("empty", "coal", "sand") })
        // Both ntv and container wagons must end with a primaryColor other than -1.
        assertTrue(vans.filter { it.type == "ntv" || it.type == "container" }.all { it.primaryColor != -1 })
    }

    @Test
    fun randomTrainsAreGoodsTrains() = repeat(30) {
        // A random train is only required to be named goods and to have at least one wagon.
        val train = factory.createRandomTrain()
        assertEquals("goods", train.name)
        assertTrue(wagons(train).isNotEmpty())
    }

    @Test
    fun passengerTrainsHaveThreeCarriagesInOneColour() {
        var passengers = 0
        // The hours cover night, both density peaks at 8 and 18, noon, and a fractional hour.
        for (hour in listOf(3f, 8f, 12f, 18f, 23.5f)) {
            // Each hour needs its own factory, because the hour reaches the train through the
            // factory's landscape view.
            val train = trainFactoryAt(hour).createPassengerTrain() as PassengerTrain
            assertTrue(train.passengerDensity in 0f..1f)
            val carriages = train.vans.drop(1).map { it as Carriage }
            assertEquals(3, carriages.size)
            assertTrue(train.carriageColor in listOf(0x813b3b, 0x255381, 0x508150))
            for (carriage in carriages) {
                assertEquals("color %06x".format(train.carriageColor), "${carriage.container.find("body")!!.colorTransform}")
                // Passengers are the children named "passenger", since the man factory names each
                // figure by its role, and there is at most one per window.
                val seated = carriage.container.childNames().count { it == "passenger" }
                assertTrue(seated <= Carriage.WINDOW_X.size)
                passengers += seated
                // The body is coloured, so randomise() ran, yet no Doorways sprite appears. The
                // factory must therefore switch doorways off before randomise() on every carriage.
                assertEquals(null, carriage.container.find("Doorways"))
            }
        }
        // This can fail only by chance, if every window on all fifteen carriages stays empty.
        assertTrue(passengers > 0)
        // Hour 8 gives 0.9, while noon gives 0.3 + 0.1 * 1/3 ≈ 0.333.
        assertTrue(PassengerFactory.densityInterpolator.get(8f) > PassengerFactory.densityInterpolator.get(12f))
    }
}
