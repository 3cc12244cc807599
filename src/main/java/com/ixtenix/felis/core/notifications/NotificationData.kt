/*
 * Notification model with a generated Moshi adapter. playSound has no default, so it is the one
 * key the JSON must supply.
 */
package com.ixtenix.felis.core.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationData(
    var id: String? = null,
    var text: String? = null,
    var fireTime: Long? = null,
    var playSound: Boolean,
    var internalId: Int = 0,
    var title: String? = null,
    var icon: String? = null,
    val appLaunchedViaNotification: Long? = null
)
