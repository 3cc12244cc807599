/*
 * Holds an ad-label visibility flag and an integer close-button delay setting.
 */
package app.config

data class RenderingControl(
        val showAdLabel: Boolean,
        val showCloseButtonAfter: Int)
