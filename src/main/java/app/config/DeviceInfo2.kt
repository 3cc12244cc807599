/*
 * Groups device-related settings in which only disabledNotifications is required. The hand-written
 * toString lists the fields in constructor order and replaces the text a data class would
 * generate.
 */
package app.config

import com.ixtenix.felis.core.config.domain.DisabledNotifications

data class DeviceInfo2(
        val displayObstructions: DisplayObstructions?,
        val disabledNotifications: DisabledNotifications,
        val anrWatchDog: AnrWatchDogConfig?
) {
    // Printed under the name DeviceInfo
    override fun toString(): String =
            "DeviceInfo(displayObstructions=" + displayObstructions + ", disabledNotifications=" +
                    disabledNotifications + ", anrWatchDog=" + anrWatchDog + ")"
}
