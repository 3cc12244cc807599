/*
 * Builds SharedPreferences wrappers that can serve reads from memory and write to disk in the
 * background, controlled by a boolean resource. When the resource is false, wrap returns its input
 * unchanged and awaitAllWrites does nothing. When it is true, one AsyncSharedPreferences is kept
 * per name, and all of them write through a single-thread view of the IO dispatcher.
 * awaitAllWrites blocks the calling thread until the tracked writes finish or time out.
 */
package com.ixtenix.felis.core.preferences

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.core.FelisApplication
import com.ixtenix.felis.core.R
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking

class FelisSharedPreferencesFactory(private val context: Context) {
    private val preferencesCache = ConcurrentHashMap<String, SharedPreferences>()
    /**
     * A parallelism of 1 makes background commits from every wrapper run one at a time.
     */
    private val dispatcher by lazy { Dispatchers.IO.limitedParallelism(1) }

    fun isEnabled() = context.resources.getBoolean(R.bool.felis_anrs_enable_async_shared_preferences)

    fun awaitAllWrites() {
        if (isEnabled()) {
            runBlocking {
                AsyncSharedPreferences.awaitAllWrites()
            }
        }
    }

    /**
     * Keyed by name.toString(), so a null name maps to "null". A later call with the same name
     * returns the first wrapper, even if it is given a different sharedPreferences.
     */
    fun wrap(name: String?, sharedPreferences: SharedPreferences): SharedPreferences {
        if (!isEnabled()) return sharedPreferences

        return preferencesCache.getOrPut(name.toString()) {
            AsyncSharedPreferences(name.toString(), sharedPreferences, GlobalScope, dispatcher)
        }
    }

    companion object {
        /**
         * Throws IllegalArgumentException unless the application context is a FelisApplication. It
         * returns the factory that application holds.
         */
        fun getFactory(context: Context): FelisSharedPreferencesFactory {
            val appContext = context.applicationContext
            require(appContext is FelisApplication) {
                "It is required to use FelisApplication as an application context if you want to use async shared preferences"
            }
            return appContext.felisSharedPreferencesFactory
        }
    }
}
