/*
 * Remembers across process restarts whether the previous start was marked successful, in a private
 * SharedPreferences file. markStartSuccessful writes the flag, and wasLastStartSuccessful reads it
 * and then removes it, so each mark is seen by one check only.
 */
package com.ixtenix.felis.errorreporting.bugsnag

import android.content.Context
import androidx.annotation.MainThread
import androidx.core.content.edit
import logging.felisLogger

internal class LastStartStore(context: Context) {

    companion object {
        private const val KEY_LAST_START_SUCCESSFUL = "lastStartSuccessful"

        private fun createPreferences(context: Context) =
                context.getSharedPreferences("FelisBugsnag", Context.MODE_PRIVATE)
    }

    /**
     * Opened lazily, so the preferences file is not touched until the first call.
     */
    private val preferences by lazy { createPreferences(context) }

    @MainThread
    fun markStartSuccessful() {
        felisLogger().debug("BugsnagReporting, mark start as successful")
        preferences
            .edit { putBoolean(KEY_LAST_START_SUCCESSFUL, true) }
    }

    @MainThread
    fun wasLastStartSuccessful(): Boolean {
        // A missing key reads as false, so a start that never reached the mark counts as
        // unsuccessful.
        val wasSuccessful = preferences
                .getBoolean(KEY_LAST_START_SUCCESSFUL, false)
        preferences
            .edit { remove(KEY_LAST_START_SUCCESSFUL) }
        felisLogger().debug("BugsnagReporting, wasLastStartSuccessful: '$wasSuccessful'")
        return wasSuccessful
    }
}
