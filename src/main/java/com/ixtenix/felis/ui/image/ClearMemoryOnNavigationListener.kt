package com.ixtenix.felis.ui.image

import coil3.ImageLoader
import com.ixtenix.felis.navigation.Navigation

/**
 * An implementation of [Navigation.BackStackStateListener] that clears the memory cache when the
 * back stack state becomes inactive.
 * [getImageLoader] provides an instance of [ImageLoader] whose memory cache is cleared.
 * [clearCondition] decides whether the memory cache is cleared; if null, it is always cleared.
 */
internal class ClearMemoryOnNavigationListener(
    private val getImageLoader: () -> ImageLoader?,
    private val clearCondition: ClearCondition?
) : Navigation.BackStackStateListener {

    override fun onStateChanged(isActive: Boolean) {
        if (!isActive) {
            // A null condition always clears. The condition is only asked when the back stack
            // becomes inactive.
            if (clearCondition == null || clearCondition.shouldClear()) {
                // Does nothing if no loader exists yet or it has no memory cache.
                getImageLoader()?.memoryCache?.clear()
            }
        }
    }
}
