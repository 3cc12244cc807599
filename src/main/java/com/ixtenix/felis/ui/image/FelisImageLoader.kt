/*
 * Keeps the first loader taken from Coil's SingletonImageLoader for reuse, and can register a
 * listener that clears its memory cache when navigation closes.
 */
package com.ixtenix.felis.ui.image

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.ixtenix.felis.navigation.Navigation

object FelisImageLoader {

    private var imageLoader: ImageLoader? = null

    fun getImageLoader(context: Context): ImageLoader {
        return imageLoader ?: SingletonImageLoader.get(context).also {
            imageLoader = it
        }
    }

    fun clearMemoryOnNavigationClosed(
        lifecycleOwner: LifecycleOwner,
        navigation: Navigation,
        condition: ClearCondition? = null
    ) {
        navigation.addOnStateChangeListener(
            lifecycleOwner,
            ClearMemoryCallback(::imageLoader, condition)
        )
    }
}
