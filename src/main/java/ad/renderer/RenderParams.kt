/*
 * Marker for render inputs; Renderer carries an optional creative and bid id.
 */
package ad.renderer

interface RenderParams {
    data class Renderer(
        val creative: String?,
        val bidId: String? = null,
    ) : RenderParams
}
