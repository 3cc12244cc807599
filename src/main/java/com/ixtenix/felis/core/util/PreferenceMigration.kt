package com.ixtenix.felis.core.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Migrates values stored in pref from fromVersion to toVersion.
 */
fun interface PreferenceMigration {

    fun migrate(context: Context, pref: SharedPreferences, fromVersion: Long, toVersion: Long)
}
