/*
 * Notification model read and written by NotificationData2930JsonAdapter. Every property has a
 * default, so any subset of its keys yields an instance.
 */
package com.ixtenix.felis.core.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationData2930(
    var id: Int = 0,
    var title: String? = null,
    var body: String? = null,
    var fireTime: Long? = null,
    var expTs: Long? = null,
    var altId: String? = null,
    var icon: String? = null,
    var sound: String? = null,
    var reward: String? = null,
    val appLaunchedViaNotification: Long? = null,
    var notificationType: String? = null,
) {
    companion object
}
