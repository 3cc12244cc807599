/*
 * Names the five MRAID ad states: loading, default, resized, expanded and hidden.
 */
package com.ixtenix.inventory.renderer.mraid

enum class MraidState {
    LOADING,
    DEFAULT,
    RESIZED,
    EXPANDED,
    HIDDEN,
}
