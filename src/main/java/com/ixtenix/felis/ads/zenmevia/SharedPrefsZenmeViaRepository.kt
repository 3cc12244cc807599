/*
 * Persists the last show time as a long in SharedPreferences; the Lazy prefs are resolved only
 * when the first write happens.
 */
package com.ixtenix.felis.ads.zenmevia

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Lazy

class SharedPrefsZenmeViaRepository(
    private val prefs: Lazy<SharedPreferences>
) : ZenmeViaSource {
    override fun setLastShowTime(timeMs: Long) {
        // The edit extension applies asynchronously, because its commit parameter defaults to
        // false.
        prefs.get().edit {
            putLong(LAST_AUTO_NEWS_SHOW_TIME, timeMs)
        }
    }

    companion object {
        private const val LAST_AUTO_NEWS_SHOW_TIME = "ZenmeVia.lastShowTime"
    }
}
