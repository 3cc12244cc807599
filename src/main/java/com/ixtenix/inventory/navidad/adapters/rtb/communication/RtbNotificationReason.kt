/*
 * Kinds of RTB notification. The enum name is sent as the c query parameter.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication

enum class RtbNotificationReason {
    MISS,
    LOAD
}
