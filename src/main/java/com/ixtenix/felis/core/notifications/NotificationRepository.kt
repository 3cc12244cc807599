/*
 * Stores pending notifications in SharedPreferences as JSON strings under keys "notification_<n>",
 * with the number stored held under a separate count key. New entries are numbered from the
 * current count, so together with the count they form a contiguous range starting at 0 that
 * deleteLocalNotifications clears. Every access runs on the injected storage dispatcher, and
 * writes commit synchronously.
 */
package com.ixtenix.felis.core.notifications

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ixtenix.felis.core.networking.util.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import dagger.Lazy

class NotificationRepository(
    private val sharedPreferences: Lazy<SharedPreferences>,
    private val storageDispatcher: CoroutineDispatcher,
    private val jsonParser: JsonParser,
) {

    suspend fun deleteLocalNotifications(notificationCount: Int) {
        withContext(storageDispatcher) {
            sharedPreferences.get().run {
                edit(commit = true) {
                    // Removes keys 0 to notificationCount - 1, so the caller should pass the
                    // stored count to clear every entry.
                    for (i in 0 until notificationCount) {
                        remove("notification_$i")
                    }
                    putInt(LOCAL_NOTIFICATION_COUNT_KEY, 0)
                }
            }
        }

    }

    suspend fun getLocalNotification(notificationId: Int): String? = withContext(storageDispatcher) {
        sharedPreferences
            .get()
            .getString("notification_${notificationId}", null)
    }

    suspend fun getLocalNotificationCount(): Int = withContext(storageDispatcher) {
        sharedPreferences
            .get()
            .getInt(LOCAL_NOTIFICATION_COUNT_KEY, 0)
    }

    suspend fun saveLocalNotifications(notifications: ArrayList<NotificationData>) {
        withContext(storageDispatcher) {
            val preferences: SharedPreferences = sharedPreferences.get()
            preferences.edit(commit = true) {
                // The count is read before any of this batch commits, so numbering continues after
                // existing entries; with a stored count of 3, two new items get ids 3 and 4.
                var index = getLocalNotificationCount()
                notifications.forEach { notification ->
                    notification.internalId = index++
                    val notificationJson = jsonParser.toJson(NotificationData::class.java, notification)
                    putString("notification_${notification.internalId}", notificationJson)
                }

                // Stores the next free index, which becomes the new count (5 in the example
                // above).
                putInt(LOCAL_NOTIFICATION_COUNT_KEY, index)
            }
        }
    }

    companion object {
        private const val LOCAL_NOTIFICATION_COUNT_KEY = "notification.count"
    }
}
