/*
 * A FileProvider whose authority is the activity's package name plus a fixed suffix.
 */
package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import androidx.core.content.FileProvider

class LocalUidFileProvider : FileProvider() {
    companion object {
        fun authorityFor(activity: Activity): String =
            activity.packageName + ".o7uid.fileprovider"
    }
}
