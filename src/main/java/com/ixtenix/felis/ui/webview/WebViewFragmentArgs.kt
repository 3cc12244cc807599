/*
 * Builds the web view screen's navigation arguments from a Bundle. url and sourceVendorId are
 * required non-null strings, and the four flags fall back to the same defaults as the constructor
 * when their key is absent. fromBundle checks each key in turn and throws IllegalArgumentException
 * at the first missing or null required value.
 */
package com.ixtenix.felis.ui.webview

import android.os.Bundle
import androidx.navigation.NavArgs

internal data class WebViewFragmentArgs(
    val url: String,
    val sourceVendorId: String,
    val lockOrientation: Boolean = true,
    val addCloseButtonPadding: Boolean = false,
    val orientationWhenLock: Int = 7,
    val handleDisplayObstructions: Boolean = true,
) : NavArgs {
    @Suppress("unused")
    companion object {
        @SuppressWarnings("unused")
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // Set before reading so the bundle resolves its contents with this class's loader.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // containsKey alone is not enough, because a key stored with a null value passes
                // it, so the value is checked again.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __sourceVendorId : String?
            if (bundle.containsKey("sourceVendorId")) {
                __sourceVendorId = bundle.getString("sourceVendorId")
                if (__sourceVendorId == null) {
                    throw IllegalArgumentException("Argument \"sourceVendorId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceVendorId\" is missing and does not have an android:defaultValue")
            }
            val __lockOrientation : Boolean
            // These fallbacks must match the constructor defaults, or args read from a bundle
            // without the key would differ from args built directly.
            if (bundle.containsKey("lockOrientation")) {
                __lockOrientation = bundle.getBoolean("lockOrientation")
            } else {
                __lockOrientation = true
            }
            val __addCloseButtonPadding : Boolean
            if (bundle.containsKey("addCloseButtonPadding")) {
                __addCloseButtonPadding = bundle.getBoolean("addCloseButtonPadding")
            } else {
                __addCloseButtonPadding = false
            }
            val __orientationWhenLock : Int
            if (bundle.containsKey("orientationWhenLock")) {
                // Example: a bundle holding only url and sourceVendorId yields lockOrientation
                // true, addCloseButtonPadding false, orientationWhenLock 7 and
                // handleDisplayObstructions true.
                __orientationWhenLock = bundle.getInt("orientationWhenLock")
            } else {
                __orientationWhenLock = 7
            }
            val __handleDisplayObstructions : Boolean
            if (bundle.containsKey("handleDisplayObstructions")) {
                __handleDisplayObstructions = bundle.getBoolean("handleDisplayObstructions")
            } else {
                __handleDisplayObstructions = true
            }
            return WebViewFragmentArgs(__url, __sourceVendorId, __lockOrientation, __addCloseButtonPadding, __orientationWhenLock, __handleDisplayObstructions)
        }
    }
}
