/*
 * Builds randomised steam trains from the loaded train sprite tree and skeleton collection. Every
 * builder creates a Train or PassengerTrain and attaches a steamer locomotive before any other
 * van. It then adds vans in groups, where each group shares one type, load or colour. Each van is
 * configured, has randomise called on it, and is then attached with attachVan. createRandomTrain
 * chooses among the goods builders. One passenger factory supplies both the locomotive engineers
 * and the carriage passengers.
 */
package app.landscape.train

import rs.lib.gl.dragonBones.ArmatureFactoryCollection
import rs.lib.gl.sprite.SpriteTree
import rs.lib.mp.pixi.DisplayObjectContainer
import rs.lib.util.RandomUtil
import yo.lib.gl.stage.landscape.LandscapeView
import yo.lib.gl.town.man.ClassicManFactory
import yo.lib.gl.town.street.MenDensityController
import yo.lib.gl.town.train.Carriage
import yo.lib.gl.town.train.COLORS_DULL_CONTAINER
import yo.lib.gl.town.train.COLORS_NTV
import yo.lib.gl.town.train.GoodsVan
import yo.lib.gl.town.train.PassengerFactory
import yo.lib.gl.town.train.PassengerTrain
import yo.lib.gl.town.train.SteamerLocomotive
import yo.lib.gl.town.train.Train

class TrainFactory(
    private val landscapeView: LandscapeView,
    private val spriteTree: SpriteTree,
    private val armatureFactoryCollection: ArmatureFactoryCollection,
    manFactory: ClassicManFactory,
    menDensityController: MenDensityController
) {
    /**
     * Shared by createSteamerLocomotive for the engineer and createCarriage for passengers, so
     * both draw on the same man factory and density controller.
     */
    private val passengerFactory = PassengerFactory(manFactory, menDensityController)

    private fun createSteamerLocomotive(train: Train, spriteTree: SpriteTree): SteamerLocomotive {
        // Uses the same skeleton name that TrainAssetsLoadTask registers. includePivot is set on
        // this shared factory before every build.
        val armatureFactory = armatureFactoryCollection.getFactory("train_collection_skeleton")
        armatureFactory.includePivot = true
        val armature = armatureFactory.buildArmature("SteamerEngine")
        val man = this.passengerFactory.randomiseEngineer()
        val headLight = spriteTree.createDisplayObject("TrainHeadLight")
        val steamer2 = spriteTree.createDisplayObject("Steamer2") as DisplayObjectContainer
        return SteamerLocomotive(train, this.landscapeView, steamer2, armature, man, headLight)
    }

    fun createRandomTrain(): Train {
        // Each branch draws a fresh Math.random, so the chances compound: coal 0.1, wood 0.9 × 0.1
        // = 0.09, oil tank 0.081, mixed container 0.0729, and container-and-goods the remaining
        // 0.6561. Chemical and passenger trains are never returned from here.
        return when {
            Math.random() < 0.1 -> createCoalTrain()
            Math.random() < 0.1 ->  createWoodTrain()
            Math.random() < 0.1 -> createOilTankTrain()
            Math.random() < 0.1 -> createMixedContainerTrain()
            else -> createContainerAndGoodsTrain()
        }
    }

    fun createContainerAndGoodsTrain(): Train {
        val nTrain = Train(this.landscapeView, "goods")
        nTrain.attachVan(this.createSteamerLocomotive(nTrain, this.spriteTree))
        // Gives 2, 3 or 4 groups: 2 or 3, plus one more half the time.
        var nGroups = if (Math.random() < 0.5) 3 else 2
        if (Math.random() < 0.5) nGroups += 1

        // Each group draws its type with replacement, so a type can repeat across groups.
        // "barrels" joins the pool 40% of the time.
        val types = mutableListOf("openContainer", "wood", "tank", "ntv", "container")
        if (Math.random() < 0.4) types.add("barrels")

        val containerLoads = mutableListOf("empty", "coal", "sand")

        val tankTypes = mutableListOf("empty", "oil")
        if (Math.random() < 0.2) tankTypes.add("milk")
        if (Math.random() < 0.2) tankTypes.add("well")

        for (i in 0 until nGroups) {
            val type = RandomUtil.randomItem(types)
            check(type != null)
            // Each group has 1 to 3 wagons.
            var nWagons = if (Math.random() < 0.4) 2 else 1
            if (Math.random() < 0.1) nWagons += 1
            // The colour is picked once per group, so every ntv or container wagon in a group
            // matches. The -1 remains only for types that never receive it.
            var primaryColor = -1
            if (type == "ntv") primaryColor = RandomUtil.pick(COLORS_NTV)
            if (type == "container") primaryColor = RandomUtil.pick(COLORS_DULL_CONTAINER)
            for (j in 0 until nWagons) {
                val van = this.createGoodsVan(nTrain)
                van.type = type
                if (van.type == "openContainer") van.openContainerLoad = RandomUtil.randomItem(containerLoads)
                else if (van.type == "tank") van.tankType = RandomUtil.randomItem(tankTypes)
                else if (van.type == "ntv"
                    || van.type == "container") van.primaryColor = primaryColor

                van.randomise()
                nTrain.attachVan(van)
            }
        }
        return nTrain
    }

    fun createOilTankTrain(): Train {
        val nTrain = Train(this.landscapeView, "goods")
        nTrain.attachVan(this.createSteamerLocomotive(nTrain, this.spriteTree))
        // Gives 1 to 3 groups.
        var nGroups = if (Math.random() < 0.4) 2 else 1
        if (Math.random() < 0.4) nGroups += 1
        val tankTypes = mutableListOf("empty", "oil")
        for (i in 0 until nGroups) {
            var nVans: Int
            val tankType = RandomUtil.randomString(tankTypes)

            // "well" tanks may only follow the first group
            if (i == 0) {
                tankTypes.add("well")
            }
            check(tankType != null)

            if (tankType != "empty" && tankType != "oil") {
                // Math.random() is below 1, so a "well" group has 1 to 3 vans.
                nVans = 1 + (Math.random() * 3).toInt()
            } else {
                nVans = 1 + (RandomUtil.random() * 5).toInt()
            }
            for (j in 0 until nVans) {
                val van = this.createGoodsVan(nTrain)
                van.type = "tank"
                // Every van in the group gets the same tank type.
                van.tankType = tankType
                van.randomise()
                nTrain.attachVan(van)
            }
        }
        return nTrain
    }

    fun createCoalTrain(): Train {
        val nTrain = Train(this.landscapeView, "goods")
        nTrain.attachVan(this.createSteamerLocomotive(nTrain, this.spriteTree))
        // Gives 1 to 3 groups.
        var nGroups = if (Math.random() < 0.4) 2 else 1
        if (Math.random() < 0.4) nGroups += 1
        val oreLoads = mutableListOf("empty", "coal", "sand")
        for (i in 0 until nGroups) {
            val oreLoad = RandomUtil.randomString(oreLoads)
            check(oreLoad != null)
            // The first group uses a scale of 5 and later groups a scale of 2. One time in ten the
            // scale is raised by 1 or 2.
            var nOreVanPieces = if (i == 0) 5 else 2
            if (Math.random() < 0.1) nOreVanPieces += 1 + (Math.random() * 2).toInt()
            // Worked example: a scale of 5 and a draw of 0.5 give 1 + 2 = 3 wagons, all carrying
            // the group's single load.
            val nActualWagons = 1 + (RandomUtil.random() * nOreVanPieces).toInt()
            for (j in 0 until nActualWagons) {
                val van = this.createGoodsVan(nTrain)
                van.type = "openContainer"
                van.openContainerLoad = oreLoad
                van.randomise()
                nTrain.attachVan(van)
            }
        }
        return nTrain
    }

    fun createChemicalTrain(): Train {
        val nTrain = Train(this.landscapeView, "goods")
        nTrain.attachVan(this.createSteamerLocomotive(nTrain, this.spriteTree))
        // The upper bound of nextInt is exclusive, so the train gets 3 to 5 chemical tanks.
        val nTotalVans = kotlin.random.Random.nextInt(3, 6)
        for (i in 0 until nTotalVans) {
            val van = this.createGoodsVan(nTrain)
            van.type = "tank"
            van.tankType = "chem"
            van.randomise()
            nTrain.attachVan(van)
        }
        return nTrain
    }

    fun createPassengerTrain(): Train {
        // A locomotive followed by exactly three carriages, all with doorways hidden.
        val nTrain = PassengerTrain(this.landscapeView)
        nTrain.attachVan(this.createSteamerLocomotive(nTrain, this.spriteTree))
        var car = this.createCarriage(nTrain, false)
        car.randomise()
        nTrain.attachVan(car)
        car = this.createCarriage(nTrain, false)
        car.randomise()
        nTrain.attachVan(car)
        car = this.createCarriage(nTrain, false)
        car.randomise()
        nTrain.attachVan(car)
        return nTrain
    }

    fun createWoodTrain(): Train {
        val nTrain = Train(this.landscapeView, "goods")
        nTrain.attachVan(this.createSteamerLocomotive(nTrain, this.spriteTree))


        // The upper bound is exclusive, so the train gets 3 to 5 wood vans.
        val nTotalVans = kotlin.random.Random.nextInt(3, 6)
        for (i in 0 until nTotalVans) {
            val van = this.createGoodsVan(nTrain)
            van.type = "wood"
            van.randomise()
            nTrain.attachVan(van)
        }
        return nTrain
    }

    fun createMixedContainerTrain(): Train {
        val nTrain = Train(this.landscapeView, "goods")
        nTrain.attachVan(this.createSteamerLocomotive(nTrain, this.spriteTree))
        var nGroups = if (Math.random() < 0.4) 2 else 1

        if (Math.random() < 0.4) nGroups += 1

        // Gives 1 to 3 groups, and one time in ten two more, for up to 5 groups.
        if (Math.random() < 0.1) nGroups += 2
        for (i in 0 until nGroups) {
            var containerSize = 3
            // The first group uses a scale of 5 and later groups a scale of 3, each raised by 1 or
            // 2 one time in ten.
            if (i == 0) containerSize = 5
            if (Math.random() < 0.1) containerSize += 1 + (Math.random() * 2).toInt()
            val nWagons = 1 + (RandomUtil.random() * containerSize).toInt()
            // One colour is shared by every container wagon in the group.
            val color = RandomUtil.pick(COLORS_DULL_CONTAINER)
            for (j in 0 until nWagons) {
                val van = this.createGoodsVan(nTrain)
                van.type = "container"
                van.primaryColor = color
                van.randomise()
                nTrain.attachVan(van)
            }
        }
        return nTrain
    }

    private fun createGoodsVan(train: Train): GoodsVan {
        // Each van gets its own new "GoodsVan" display object. The cast requires the sprite tree
        // to return a container for that name.
        val gModel = spriteTree.createDisplayObject("GoodsVan") as DisplayObjectContainer
        return GoodsVan(train, this.spriteTree, this.landscapeView, gModel)
    }

    private fun createCarriage(train: PassengerTrain, showDoorways: Boolean): Carriage {
        // Each carriage gets its own new "SemiCarriage" container. The doorway setting is applied
        // before the carriage is returned for randomise and attachVan.
        val gModel = this.spriteTree.createDisplayObject("SemiCarriage") as DisplayObjectContainer
        val van = Carriage(train, this.spriteTree, this.landscapeView, gModel, this.passengerFactory)
        van.setShowDoorways(showDoorways)
        return van
    }
}
