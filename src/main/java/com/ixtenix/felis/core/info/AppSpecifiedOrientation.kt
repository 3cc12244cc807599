package com.ixtenix.felis.core.info

/**
 * Represents orientation as requested by app.
 */
enum class AppSpecifiedOrientation(val value: String) {
    /**
     * Each constant carries its lowercase string form in value.
     */
    PORTRAIT("portrait"),
    LANDSCAPE("landscape")
}
