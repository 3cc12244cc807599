/*
 * Four screen rotations, each with a string value; isPortrait is true for both portrait variants.
 */
package com.ixtenix.felis.ui.orientation

enum class Orientation(val value: String) {
    PORTRAIT("portrait"),
    LANDSCAPE("landscapeRight"),
    REVERSE_PORTRAIT("portraitUpsideDown"),
    REVERSE_LANDSCAPE("landscapeLeft");

    val isPortrait: Boolean
        get() = this == PORTRAIT || this == REVERSE_PORTRAIT
}
