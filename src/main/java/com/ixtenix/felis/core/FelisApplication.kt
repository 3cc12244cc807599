/*
 * Routes every getSharedPreferences call through FelisSharedPreferencesFactory, which wraps the
 * platform store that was opened with the caller's name and mode before it is returned.
 */
package com.ixtenix.felis.core

import android.app.Application
import android.content.SharedPreferences
import com.ixtenix.felis.core.preferences.FelisSharedPreferencesFactory

open class FelisApplication: Application() {
    internal val felisSharedPreferencesFactory = FelisSharedPreferencesFactory(this)

    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        val factory = FelisSharedPreferencesFactory.getFactory(this)
        val preferences: SharedPreferences = super.getSharedPreferences(name, mode)
        return factory.wrap(name, preferences)
    }
}
