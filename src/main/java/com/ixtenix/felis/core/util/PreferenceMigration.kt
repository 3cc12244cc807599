package com.ixtenix.felis.core.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Migrates values stored in pref from fromVersion to toVersion.
 *
 * Kotlin-side name of [PreferencesMigration]; both name the same contract, so a migration written
 * against either one joins the set the shared preferences factory runs.
 */
fun interface PreferenceMigration : PreferencesMigration {

    override fun migrate(context: Context, pref: SharedPreferences, fromVersion: Long, toVersion: Long)
}
