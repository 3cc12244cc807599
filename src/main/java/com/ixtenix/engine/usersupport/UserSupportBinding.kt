/*
 * Engine calls to check for and show the support center or a pending message.
 */
package com.ixtenix.engine.usersupport

interface UserSupportBinding {
    fun isAvailable(): Boolean
    fun isMessagePending(): Boolean
    fun showCenter()
    fun showPendingMessage()
}
