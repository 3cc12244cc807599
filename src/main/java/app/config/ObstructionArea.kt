/*
 * Rectangle given by its four edges plus a transparency flag.
 */
package app.config

data class ObstructionArea (
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
        val isTransparent: Boolean) {

    /**
     * Recomputed on each read: left 10 and right 30 give 20.
     */
    val width: Int
        get() = right - left

    val height: Int
        get() = bottom - top
}
