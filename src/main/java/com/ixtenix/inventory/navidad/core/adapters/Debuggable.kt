/*
 * Adds optional debug hooks; both methods do nothing unless overridden.
 */
package com.ixtenix.inventory.navidad.core.adapters

import android.content.Context

interface Debuggable {
    fun openDebugMenu(context: Context) {
    }

    fun setTestMode(context: Context) {
    }
}
