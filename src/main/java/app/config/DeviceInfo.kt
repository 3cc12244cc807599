/*
 * Groups per-device settings; display obstructions and the watchdog config may be null, while
 * disabled notifications must always be given.
 */
package app.config

import com.ixtenix.felis.core.config.domain.DisabledNotifications

data class DeviceInfo(
    val displayObstructions: DisplayObstructions?,
    val disabledNotifications: DisabledNotifications,
    val anrWatchDog: AnrWatchDogConfig?,
)
