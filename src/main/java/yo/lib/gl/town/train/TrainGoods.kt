/*
 * Holds the palettes that goods vans pick container and NTV colours from, and the points where
 * GoodsVan places each load.
 */
package yo.lib.gl.town.train

import rs.lib.mp.pixi.Point

val COLORS_CONTAINER = intArrayOf(0xb03a2e, 0x2e6db0, 0x3a8f4a, 0xd9a630, 0x8a4fa3, 0xc8c8c8)
/**
 * Mixed container trains take their colours only from this palette, and the factory tests check
 * this.
 */
val COLORS_DULL_CONTAINER = intArrayOf(0x7a4a40, 0x4a5a6a, 0x5a6a4a, 0x8a7a5a, 0x6a6a6a)
val COLORS_NTV = intArrayOf(0x3d5c8a, 0x8a3d3d, 0x3d7a5c)

// Where GoodsVan places its loads, in vector units before landscapeVectorScale where it applies
val BARRELS_POINT = Point(14f, -96f)
val FLAT_CAR_POINT = Point(8f, -52f)
val FLAT_CAR_POLES_POINT = Point(10f, -110f)
val COAL_POINT = Point(22f, -92f)
val SAND_POINT = Point(22f, -90f)
val CONTAINER_POINT = Point(12f, -128f)
val NTV_POINT = Point(6f, -134f)
val OPEN_CONTAINER_POINT = Point(16f, -88f)
val TANK_POINT = Point(10f, -124f)
val TANK_CENTER_POINT = Point(128f, -72f)
val WOOD_POINT = Point(14f, -100f)
