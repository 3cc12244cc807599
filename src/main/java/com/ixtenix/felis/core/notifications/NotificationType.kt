/*
 * Labels a notification's origin; each constant carries its lowercase string form.
 */
package com.ixtenix.felis.core.notifications

enum class NotificationType(val type: String) {
    LOCAL("local"), REMOTE("remote")
}
