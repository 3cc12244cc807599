/*
 * Opens SharedPreferences files: either the package-named one, or the file named prefs after a
 * one-time cleanup that drops its adJsonString key.
 */
package com.ixtenix.felis.core.compat

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicBoolean

object PreferencesHelper {
    private val migrationDone = AtomicBoolean(false)

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getMigratedPreferences(context: Context): SharedPreferences {
        val old = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // compareAndSet lets only the first call in the process run the cleanup, even with
        // concurrent callers, and later calls skip it.
        if (migrationDone.compareAndSet(false, true)) {
            if (old.contains("adJsonString")) {
                old.edit().remove("adJsonString").apply()
            }
        }

        return old
    }
}
