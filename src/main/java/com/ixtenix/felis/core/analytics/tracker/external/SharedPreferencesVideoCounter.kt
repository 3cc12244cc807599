/*
 * Keeps a running video count in SharedPreferences under "videoCount" and returns it as the
 * tracker info code.
 */
package com.ixtenix.felis.core.analytics.tracker.external

import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.Lazy

class SharedPreferencesVideoCounter(
    @JvmField val sharedPreferences: Lazy<SharedPreferences>
) : ExternalTrackerInfo {

    // Increments the stored video count and returns the new value
    override fun getCode(): Int =
        (sharedPreferences.get().getInt("videoCount", 0) + 1).also { videoCount ->
            sharedPreferences.get().edit {
                putInt("videoCount", videoCount)
            }
        }
}
