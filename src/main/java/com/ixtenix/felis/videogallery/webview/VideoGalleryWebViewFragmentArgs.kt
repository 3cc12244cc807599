/*
 * Holds two required string navigation arguments, url and sourceVendorId; fromBundle rebuilds them
 * from a Bundle and throws IllegalArgumentException if either key is absent or holds null.
 */
package com.ixtenix.felis.videogallery.webview

import android.os.Bundle
import androidx.navigation.NavArgs

data class VideoGalleryWebViewFragmentArgs(
    val url: String,
    val sourceVendorId: String
) : NavArgs {

    @Suppress("unused", "DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoGalleryWebViewFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = VideoGalleryWebViewFragmentArgs::class.java.classLoader
            val __url: String
            if (bundle.containsKey("url")) {
                // A key that is present but holds null fails here, with a message distinct from
                // the absent-key case.
                __url = bundle.getString("url") ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __sourceVendorId: String
            if (bundle.containsKey("sourceVendorId")) {
                __sourceVendorId = bundle.getString("sourceVendorId") ?: throw IllegalArgumentException("Argument \"sourceVendorId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"sourceVendorId\" is missing and does not have an android:defaultValue")
            }
            return VideoGalleryWebViewFragmentArgs(__url, __sourceVendorId)
        }
    }
}
