/*
 * On each navigation close, clears the image loader's memory cache if no condition was given or
 * the condition allows it.
 */
package com.ixtenix.felis.ui.image

import coil3.ImageLoader
import com.ixtenix.felis.navigation.Navigation

class ClearMemoryCallback(
    private val getImageLoader: () -> ImageLoader?,
    private val condition: ClearCondition?
) : Navigation.OnStateChangeListener {

    override fun onStateChanged(isOpen: Boolean) {
        if (isOpen) return
        if (condition == null || condition.shouldClear()) {
            // A null loader means there is nothing to clear.
            val imageLoader = getImageLoader() ?: return
            imageLoader.memoryCache?.clear()
        }
    }
}
