/*
 * Moves reminders kept in the legacy preferences into the new preferences as notification entries,
 * then rewrites those entries into the current notification format. migrate runs the two steps in
 * order. First, migrateReminders writes each reminder as a notification_<i> JSON entry in the
 * older shape. Then migrateNotifications reads every notification_ key back, converts the ones
 * without playSound and resets notification.count. The second step sees the first step's writes
 * because apply updates the in-memory preferences at once, and it removes the token, state and
 * desire keys that the first step wrote.
 */
package com.ixtenix.felis.core.notifications

import android.content.Context
import android.content.SharedPreferences
import com.ixtenix.felis.core.compat.PreferencesHelper
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.util.PreferencesMigration
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import logging.getLogger
import logging.logInfo
import logging.logError
import markers.LogMarkers

internal class LegacyReminderMigration(
    private val jsonParser: JsonParser,
): PreferencesMigration {
    private val reminderKeyPrefix = "reminder"

    override fun migrate(context: Context, newPrefs: SharedPreferences, from: Long, to: Long) {
        getLogger().logInfo(LogMarkers.notifications) { "Migration MT-6" }
        migrateReminders(PreferencesHelper.getMigratedPreferences(context), newPrefs)
        migrateNotifications(newPrefs)
    }

    fun migrateReminders(legacySharedPreferences: SharedPreferences, newPrefs: SharedPreferences) {
        getLogger().logInfo(LogMarkers.notifications) { "Migration MT-6: Migrating reminders" }
        // A missing reminderId means nothing was stored, so neither the legacy nor the new
        // preferences are touched.
        if (!legacySharedPreferences.contains("reminderId")) {
            getLogger().logInfo(LogMarkers.notifications) { "Migration MT-6: No old reminder stored in SharedPreferences" }
            return
        }

        val fbState = legacySharedPreferences.getBoolean("fb_state", false)
        // reminderId holds the number of reminders, and indices 0 until that count are read, so a
        // value of 3 yields entries 0, 1 and 2.
        val oldReminderCount = legacySharedPreferences.getInt("reminderId", 0)
        val fbToken = legacySharedPreferences.getString("fb_token", null)
        // Read here because the same edit removes the notifications key further down.
        val notificationsEnabled = newPrefs.getBoolean("notifications", false)

        val edit = newPrefs.edit()
        for (i in 0 until oldReminderCount) {
            val data = NotificationData2930(
                id = i,
                body = legacySharedPreferences.getString("reminderText$i", null),
                icon = legacySharedPreferences.getString("reminderIcon$i", null),
                sound = legacySharedPreferences.getString("reminderSound$i", null),
                altId = legacySharedPreferences.getString("reminderAltId$i", null),
                fireTime = legacySharedPreferences.getLong("reminderTs$i", 0),
                expTs = legacySharedPreferences.getLong("reminderExpTs$i", 0),
                notificationType = NotificationType.LOCAL.type,
            )

            edit.putString("notification_$i", jsonParser.toJson(NotificationData2930::class.java, data))
        }

        edit.putString("notification.token", fbToken)
        edit.putBoolean("notification.state", fbState)
        edit.putBoolean("notification.desire", notificationsEnabled)
        edit.putInt("notification.count", oldReminderCount)
        edit.remove("notifications")
        edit.apply()

        val oldEdit = legacySharedPreferences.edit()
        oldEdit.remove("fb_token")
        oldEdit.remove("fb_state")
        // Removes every remaining key that starts with reminder, including reminderId and each
        // per-index key, so a second run finds nothing to migrate.
        legacySharedPreferences.all.keys.filter { it != null && it.startsWith(reminderKeyPrefix) }.forEach {
            oldEdit.remove(it)
        }
        oldEdit.apply()
    }

    /**
     * Converts stored notifications that have no playSound yet to the current format and sets the next id to assign
     */
    fun migrateNotifications(newPrefs: SharedPreferences) {
        getLogger().logInfo(LogMarkers.notifications) { "Migration MT-6: Migrating notification sound" }
        val edit = newPrefs.edit()
        var maxIndex = 0
        newPrefs.all.forEach { (key, value) ->
            if (key.startsWith("notification_")) {
                // maxIndex is updated before the playSound check, so entries already in the
                // current format still count toward notification.count.
                val index = key.substringAfter("notification_").toInt()
                if (index > maxIndex) {
                    maxIndex = index
                }
                if ("$value".contains("playSound")) {
                    return@forEach
                }
                // A parse failure is reported and gives null, which leaves that entry unchanged.
                val oldData = value?.runCatching {
                    jsonParser.fromJson(NotificationData2930::class.java, this.toString())
                }?.onFailure { FelisErrorReporting.reportNonFatalError(it) }?.getOrNull()

                val migrated = if (oldData != null) {
                    // altId becomes id, the legacy index becomes internalId, and playSound is true
                    // whenever a sound was stored.
                    NotificationData(
                        id = oldData.altId,
                        text = oldData.body,
                        fireTime = oldData.fireTime,
                        playSound = oldData.sound != null,
                        internalId = oldData.id,
                        title = oldData.title,
                        icon = oldData.icon,
                        appLaunchedViaNotification = oldData.appLaunchedViaNotification,
                    )
                } else {
                    null
                }
                if (migrated != null) {
                    edit.putString("notification_$index", jsonParser.toJson(NotificationData::class.java, migrated))
                }
            }
        }

        // Keys notification_0 and notification_4 give a count of 5. With no entries the count is
        // still 1, because maxIndex starts at 0.
        edit.putInt("notification.count", maxIndex + 1)
        edit.remove("notification.token")
        edit.remove("notification.state")
        edit.remove("notification.desire")
        edit.apply()
    }
}
