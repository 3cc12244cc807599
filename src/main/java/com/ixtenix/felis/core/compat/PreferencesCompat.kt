/*
 * Opens the app's main preferences file and the legacy "prefs" file. The legacy getter also
 * removes a stored ad JSON entry, at most once per process, guarded by a shared flag.
 */
package com.ixtenix.felis.core.compat

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicBoolean

object PreferencesCompat {

  val migrationDone: AtomicBoolean = AtomicBoolean(false)

  @JvmStatic
  fun getAppPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

  @JvmStatic
  fun getLegacyPreferences(context: Context): SharedPreferences {
    val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    // compareAndSet lets only the first caller run the cleanup, even when calls race; every later
    // call returns the preferences without editing them.
    if (migrationDone.compareAndSet(false, true)) {
      // One-time cleanup of the stored ad JSON.
      if (prefs.contains("adJsonString")) {
        prefs.edit()
          .remove("adJsonString")
          .apply()
      }
    }

    return prefs
  }
}
