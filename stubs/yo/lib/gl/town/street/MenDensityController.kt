// Stand-in for the host town's street crowd control; the train part calls none of its members.
package yo.lib.gl.town.street

class MenDensityController
