/*
 * Small helpers for an API-level check and for putting a display size into portrait order.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.os.Build
import com.ixtenix.felis.core.util.DisplaySize

internal fun isAndroidPOrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

internal fun DisplaySize.ensurePortrait(): DisplaySize {
    return if (width <= height)
        this
    else
        DisplaySize(height, width)
}
