package com.ixtenix.felis.widget

/**
 * A part shown over the engine that MainActivity stops with itself.
 */
interface Widget {
    fun onStop()
}
