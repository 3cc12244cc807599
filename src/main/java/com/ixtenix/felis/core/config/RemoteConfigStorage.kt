package com.ixtenix.felis.core.config

import com.ixtenix.felis.core.config.domain.RefreshReason

/**
 * Bookkeeping of the remote config: the app version and time of the last fetch, the crash flag
 * (isEnabled) and the queue of pending refresh reasons.
 */
interface RemoteConfigStorage {
    var isEnabled: Boolean
    var versionCode: Long
    var fetchTime: Long
    val keys: List<RefreshReason>

    /**
     * Edits the queue of pending refresh reasons under one lock.
     */
    fun registerListener(operation: (MutableList<RefreshReason>) -> Unit)

    fun clear()
}
