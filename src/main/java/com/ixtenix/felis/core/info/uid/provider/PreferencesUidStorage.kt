/*
 * Keeps a single UID string under one preferences key and obtains the preferences from the
 * provider on every call. readUid validates the stored value. An invalid value is removed,
 * reported to analytics as a change event, and returned as null. A missing value also gives null.
 * saveUid and clearUid write or remove that same key.
 */
package com.ixtenix.felis.core.info.uid.provider

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.analytics.AnalyticsApi
import javax.inject.Provider
import logging.felisLogger
import services.ServiceLookup
import dornevio.UidEvents
import validation.UidValidator

class PreferencesUidStorage(
    private val preferencesProvider: Provider<SharedPreferences>,
    private val analytics: AnalyticsApi,
) {

    fun readUid(): String? {
        val uid = preferencesProvider.get().getString(PREFS_KEY_UID, null)
        if (uid != null) {
            if (UidValidator.isValid(uid)) {
                felisLogger().info(ServiceLookup.uidService, "UID retrieved from preferences: '$uid'")
            } else {
                felisLogger().info(ServiceLookup.uidService, "Invalid UID detected in preferences: '$uid'. Removing it.")
                // The key is removed before the event is tracked, so a later read finds nothing
                // and returns null without tracking again.
                clearUid()
                analytics.track(UidEvents.UidChangeEvent("", uid))
                return null
            }
        }
        return uid
    }

    fun saveUid(uid: String) {
        // By default, edit applies the change asynchronously, so it may not have reached disk when
        // the debug line logs.
        preferencesProvider.get().edit {
            putString(PREFS_KEY_UID, uid)
        }
        felisLogger().debug(ServiceLookup.uidService, "UID saved to preferences: '$uid'")
    }

    fun clearUid() {
        preferencesProvider.get().edit {
            remove(PREFS_KEY_UID)
        }
    }

    companion object {
        private const val PREFS_KEY_UID = "PreferencesUidProvider.uid"
    }
}
