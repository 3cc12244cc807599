package com.ixtenix.felis.core.config.domain

/**
 * Which notifications the remote config turns off on this device.
 */
enum class DisabledNotifications {
    None,
    Local,
    Remote,
    All,
}
