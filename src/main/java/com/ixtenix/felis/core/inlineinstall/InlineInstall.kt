package com.ixtenix.felis.core.inlineinstall

import android.app.Activity
import app.loader.Loader

/**
 * Contract for APIs for client to use to display inline install
 */
interface InlineInstall : Loader {

    interface InstallOptions

    fun launch(
        packageName: String,
        referrer: String?,
        activity: Activity,
        options: InstallOptions? = null
    ): Boolean
}
