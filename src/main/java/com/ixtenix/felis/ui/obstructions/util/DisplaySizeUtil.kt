/*
 * Helpers for checking the platform API level and for putting display sizes into one orientation.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import com.ixtenix.felis.core.util.DisplaySize

@ChecksSdkIntAtLeast(api = Build.VERSION_CODES.P)
internal fun isApi28OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

/**
 * Swaps the dimensions so width never exceeds height, e.g. 2340x1080 becomes 1080x2340.
 */
internal fun DisplaySize.sorted(): DisplaySize {
    return if (width > height) DisplaySize(height, width) else this
}
