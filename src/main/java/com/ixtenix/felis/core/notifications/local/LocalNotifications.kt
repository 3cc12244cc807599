/*
 * Keeps the stored local notifications and their alarms consistent by running clear and set under
 * one Mutex, so the two can't interleave. setNotifications parses a JSON list, saves it and then
 * schedules alarms for it. clearNotifications reads the stored count, deletes that many entries
 * and cancels alarms for ids 0 to count-1.
 */
package com.ixtenix.felis.core.notifications.local

import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.notifications.NotificationData
import com.ixtenix.felis.core.notifications.NotificationRepository
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class LocalNotifications(
    private val localNotificationScheduler: LocalNotificationScheduler,
    private val notificationRepository: NotificationRepository,
    private val jsonParser: JsonParser,
    private val defaultDispatcher: CoroutineDispatcher
) {

    private val mutex = Mutex()

    suspend fun clearNotifications() {
        mutex.withLock {
            // The count is read inside the lock so delete and cancel act on the same number.
            val count = notificationRepository.getLocalNotificationCount()
            notificationRepository.deleteLocalNotifications(count)
            localNotificationScheduler.cancelNotifications(count)
        }
    }

    suspend fun setNotifications(json: String) {
        val type = Types.newParameterizedType(List::class.java, NotificationData::class.java)
        // Parsing runs outside the lock; a null result becomes an empty list, so an empty list is
        // saved and no alarm is set.
        val localNotifications =
            jsonParser.fromJson<ArrayList<NotificationData>>(type, json) ?: ArrayList()
        mutex.withLock {
            // Saving assigns the internal ids the alarms are set under, so it runs before
            // scheduling; both finish before the lock is released.
            withContext(defaultDispatcher) {
                notificationRepository.saveLocalNotifications(localNotifications)
                localNotificationScheduler.scheduleAll(localNotifications)
            }
        }
    }
}
