// Stand-in for the engine library's GL renderer: nothing is drawn.
package rs.lib.gl

class Renderer
