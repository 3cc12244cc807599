/*
 * A shared readiness flag and a mutable list of pending names.
 */
package com.ixtenix.inventory.navidad.core.common

object PendingNamesState {

    var isReady: Boolean = false
    val pendingNames = mutableListOf<String>()
}
