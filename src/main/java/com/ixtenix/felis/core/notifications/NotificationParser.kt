/*
 * Moves stored notification data through two preference migrations. Legacy reminder keys in the
 * old preferences file become NotificationData2930 JSON under "notification_<n>" in the new file,
 * and those entries are then rewritten as NotificationData JSON. migrate runs the two steps in
 * that order, and the second step sees the first one's output because edit applies to the
 * in-memory preferences at once. Both steps share the "notification_" key scheme and the
 * "notification.count" value, and each skips data it has already migrated.
 */
package com.ixtenix.felis.core.notifications

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import androidx.core.content.edit
import com.ixtenix.felis.core.compat.PreferencesCompat
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.util.PreferenceMigration
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import services.ServiceLookup
import logging.felisLogger

class NotificationParser(
    private val jsonParser: JsonParser,
) : PreferenceMigration {

    /**
     * Every legacy key starting with this prefix is deleted after migration. That includes the
     * "reminderId" count key that the guard below checks.
     */
    private val reminderKeyPrefix = "reminder"

    override fun migrate(
        context: Context,
        newPrefs: SharedPreferences,
        oldVersion: Long,
        newVersion: Long,
    ) {
        felisLogger().debug(ServiceLookup.notificationsService, "migrating shared preferences")
        val legacyPrefs = PreferencesCompat.getLegacyPreferences(context)
        migrateLegacyReminders(legacyPrefs, newPrefs)
        migrateFelis30Notifications(newPrefs)
    }

    @VisibleForTesting
    fun migrateLegacyReminders(
        legacySharedPreferences: SharedPreferences,
        newPrefs: SharedPreferences,
    ) {
        felisLogger().debug(
            ServiceLookup.notificationsService,
            "migrating for felis 29.3.0",
        )

        // reminderId holds the number of reminders. Once the legacy keys have been removed it is
        // absent, so a rerun writes nothing.
        if (!legacySharedPreferences.contains("reminderId")) {
            felisLogger().debug(
                ServiceLookup.notificationsService,
                "Already migrated to felis 29.3.0",
            )
            return
        }

        val subscribed: Boolean = legacySharedPreferences.getBoolean("fb_state", false)
        val reminderCount: Int = legacySharedPreferences.getInt("reminderId", 0)
        val token: String? = legacySharedPreferences.getString("fb_token", null)
        // desire comes from the new preferences' "notifications" flag, which is removed below once
        // copied to notification.desire.
        val desire: Boolean = newPrefs.getBoolean("notifications", false)

        // Reminders are numbered from 0 until reminderCount. With reminderId = 3 this writes
        // notification_0, notification_1 and notification_2 and sets notification.count to 3.
        // Missing per-reminder keys give null strings and 0 timestamps.
        newPrefs.edit {
            (0 until reminderCount).forEach { reminderId ->
                val body: String? = legacySharedPreferences.getString("reminderText$reminderId", null)
                val icon: String? = legacySharedPreferences.getString("reminderIcon$reminderId", null)
                val sound: String? = legacySharedPreferences.getString("reminderSound$reminderId", null)
                val altId: String? = legacySharedPreferences.getString("reminderAltId$reminderId", null)
                val ts: Long = legacySharedPreferences.getLong("reminderTs$reminderId", 0)
                val expTs: Long = legacySharedPreferences.getLong("reminderExpTs$reminderId", 0)
                val notificationType = NotificationType.LOCAL.type

                val notificationData2930 = NotificationData2930(
                    id = reminderId,
                    body = body,
                    fireTime = ts,
                    expTs = expTs,
                    altId = altId,
                    icon = icon,
                    sound = sound,
                    notificationType = notificationType,
                )
                val jsonString: String = jsonParser.toJson(NotificationData2930::class.java, notificationData2930)
                putString("notification_$reminderId", jsonString)
            }
            putString("notification.token", token)
            putBoolean("notification.state", subscribed)
            putBoolean("notification.desire", desire)
            putInt("notification.count", reminderCount)
            remove("notifications")
        }

        // remove reminders prefs
        legacySharedPreferences.edit {
            remove("fb_token")
            remove("fb_state")

            // all is read before this edit is applied, so it still lists the keys to delete.
            legacySharedPreferences.all.keys.filter {
                it != null && it.startsWith(reminderKeyPrefix)
            }.forEach { reminderKey ->
                remove(reminderKey)
            }
        }
    }

    @VisibleForTesting
    fun migrateFelis30Notifications(
        newPrefs: SharedPreferences,
    ) {
        felisLogger().debug(ServiceLookup.notificationsService, "migrating for felis 30.4.0")

        newPrefs.edit {
            // Holds the highest id seen. It is updated before the skip check, so entries already
            // in the new format still count.
            var mostRecentId = 0

            newPrefs.all.forEach { (key, value) ->
                if (key.startsWith("notification_")) {
                    val id: Int = key.substringAfter("notification_").toInt()
                    mostRecentId = if (id > mostRecentId) id else mostRecentId

                    // Only NotificationData is built with a playSound field, so a value containing
                    // that text is treated as already converted and kept as is.
                    if (value.toString().contains("playSound")) {
                        return@forEach
                    }

                    // A value that fails to parse is reported as a non-fatal error and left
                    // unchanged, and the loop goes on with the other keys.
                    val notification30 = try {
                        value?.let {
                            Result.success(jsonParser.fromJson(NotificationData2930::class.java, it.toString()))
                        }
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }

                    notification30?.exceptionOrNull()?.let {
                        FelisErrorReporting.reportNonFatalError(it)
                    }

                    notification30?.getOrNull()?.apply {
                        // The old id moves to internalId and altId becomes the id. playSound is
                        // true whenever the old entry had any sound.
                        val notificationData = NotificationData(
                            id = altId,
                            text = body,
                            fireTime = fireTime,
                            playSound = sound != null,
                            internalId = this.id,
                            title = title,
                            icon = icon,
                            appLaunchedViaNotification = appLaunchedViaNotification,
                        )
                        val jsonString: String = jsonParser.toJson(NotificationData::class.java, notificationData)
                        // Here id is the local parsed from the key, which shadows the receiver's
                        // id, so the entry is rewritten under the same key.
                        putString("notification_$id", jsonString)
                    }
                }
            }
            // The count is the highest id plus one; for example, keys notification_0 and
            // notification_4 give 5.
            putInt("notification.count", mostRecentId + 1)
            // These values were written by the legacy step and are dropped here.
            remove("notification.token")
            remove("notification.state")
            remove("notification.desire")
        }
    }
}
