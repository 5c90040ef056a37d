// Stand-in for the host landscape: its stage, view and the time of day the view shows.
package yo.lib.gl.stage.landscape

import rs.lib.gl.Renderer

class YoStage(val renderer: Renderer)

class Landscape(val assetsTextureDir: String) {
    var yostage: YoStage? = null
}

class Moment(val localRealHour: Float)

class StageModel(val moment: Moment)

class LandscapeView(val stageModel: StageModel, val vectorScale: Float)
