/*
 * Stores the time passed to onTimeout as the last ZenmeVia show time in shared preferences, which
 * are only resolved through the lazy wrapper on the first write.
 */
package com.ixtenix.felis.ads.zenmevia

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Lazy

class ZenmeViaPreferences(
    private val prefs: Lazy<SharedPreferences>
) : ZenmeViaListener {

    override fun onTimeout(time: Long) {
        // The KTX edit block applies the change asynchronously, because commit defaults to false.
        prefs.get().edit { putLong(LAST_SHOW_TIMESTAMP_KEY, time) }
    }

    private companion object {
        private const val LAST_SHOW_TIMESTAMP_KEY = "ZenmeVia.lastShowTime"
    }
}
