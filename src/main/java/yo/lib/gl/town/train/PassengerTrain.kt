/*
 * Creates a passenger train with a weighted-random carriage colour and a passenger density taken
 * from the local hour, sometimes pushed away from that value at random.
 */
package yo.lib.gl.town.train

import kotlin.math.min

import rs.lib.random.WeightedRandomiser

import yo.lib.gl.stage.landscape.LandscapeView

class PassengerTrain(landscapeView: LandscapeView) : Train(landscapeView, "passenger") {
    private val carriageColorRandomiser = WeightedRandomiser(arrayOf(
            Pair(0.2f, 0x813b3b),
            Pair(0.3f, 0x255381),
            Pair(0.5f, 0x508150)))
    val carriageColor = carriageColorRandomiser.get()
    var passengerDensity = 0f
        private set

    init {
        val moment = stageModel.moment
        passengerDensity = PassengerFactory.densityInterpolator.get(moment.localRealHour)
        // Occasionally push the density away from the typical value for this hour
        if (passengerDensity < 0.5) {
            // Example: 0.4 may double to 0.8 and may then, by an independent roll, be set to 1. In
            // the other branch, 0.8 may halve to 0.4 or be set to 0.1.
            if (Math.random() < 0.2) passengerDensity *= 2f
            if (Math.random() < 0.1) passengerDensity = 1f
        } else {
            if (Math.random() < 0.2) passengerDensity /= 2f
            if (Math.random() < 0.1) passengerDensity = 0.1f
        }
        passengerDensity = min(1f, passengerDensity)
    }
}
