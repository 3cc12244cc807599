package com.ixtenix.felis.core.config

import com.ixtenix.felis.core.config.domain.RefreshReason

interface RemoteConfigStorage {

    var versionCode: Long

    var lastUpdate: Long

    var isRefreshPending: Boolean

    /**
     * The callback receives the whole list of reasons each time.
     */
    fun observeRefreshReasons(callback: (List<RefreshReason>) -> Unit)

    fun getRefreshReasons(): List<RefreshReason>

    fun clear()
}
