/*
 * Records in private shared preferences whether a start succeeded, as a flag that can be read back
 * only once: marking it sets it, and consuming it returns the value and then clears it.
 */
package com.ixtenix.felis.errorreporting.bugsnag

import logging.v

import android.content.Context
import androidx.core.content.edit
import logging.logger

internal class BugsnagPreferences(context: Context) {

    private val preferences by lazy { context.getSharedPreferences("FelisBugsnag", Context.MODE_PRIVATE) }

    fun markStartSuccessful() {
        logger().d { "markStartSuccessful" }
        preferences.edit { putBoolean(BUGSNAG_LAST_START_SUCCESSFUL_KEY, true) }
    }

    fun consumeLastStartSuccessful(): Boolean {
        val result = preferences.getBoolean(BUGSNAG_LAST_START_SUCCESSFUL_KEY, false)
        // Removing the key makes the next call return false until markStartSuccessful runs again,
        // because a missing key reads as false.
        preferences.edit { remove(BUGSNAG_LAST_START_SUCCESSFUL_KEY) }
        return result.also { logger().v { "consume: preference=$it" } }
    }

}

private const val BUGSNAG_LAST_START_SUCCESSFUL_KEY = "lastStartSuccessful"
