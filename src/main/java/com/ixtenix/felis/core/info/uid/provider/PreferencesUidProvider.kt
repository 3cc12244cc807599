/*
 * Keeps the uid in shared preferences under one key and fetches the preferences lazily on each
 * call. A stored value that fails validation is removed, logged and tracked as a change involving
 * an empty string, and then null is returned. A missing value returns null with nothing logged.
 * Writes use apply, so they reach memory at once but are persisted asynchronously after the call
 * returns.
 */
package com.ixtenix.felis.core.info.uid.provider

import logging.w

import logging.v

import android.content.SharedPreferences
import com.ixtenix.felis.core.analytics.AnalyticsStore
import markers.LogMarkers
import dagger.Lazy
import app.services.ServiceLocator
import dornevio.UidEvents
import validation.UidValidator

class PreferencesUidProvider(
    private val preferences: Lazy<SharedPreferences>,
    private val analytics: AnalyticsStore
) {

    companion object {
        private const val PREFERENCES_KEY = "PreferencesUidProvider.uid"
    }

    fun getUid(): String? {
        val uid = preferences.get().getString(PREFERENCES_KEY, null)
        if (uid != null) {
            if (UidValidator.isValid(uid)) {
                ServiceLocator.INSTANCE.uid().v(LogMarkers.uid()) { "Loaded uid: $uid" }
                return uid
            } else {
                ServiceLocator.INSTANCE.uid().w(LogMarkers.uid()) { "Invalid file content" }
                // The invalid value is cleared before the event, so the next getUid finds nothing
                // and returns null without warning again.
                clearUid()
                analytics.track(UidEvents.UidChangeEvent("", uid))
                return null
            }
        }

        return uid
    }

    fun clearUid() = preferences.get().edit()
        .remove(PREFERENCES_KEY)
        .apply()

    /**
     * Nothing is validated here, so an invalid uid can be stored and is only rejected when it is
     * next read.
     */
    fun saveUid(uid: String) {
        preferences.get().edit()
            .putString(PREFERENCES_KEY, uid)
            .apply()
        ServiceLocator.INSTANCE.uid().v(LogMarkers.uid()) { "Saved uid: $uid" }
    }

}
