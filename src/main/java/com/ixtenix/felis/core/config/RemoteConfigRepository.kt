package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import com.ixtenix.felis.core.config.domain.RefreshReason

interface RemoteConfigRepository {

    suspend fun loadConfig(): RemoteConfig?

    suspend fun fetchConfig(): RemoteConfig?

    fun observeConfig(): LiveData<RemoteConfig?>

    /**
     * The reason defaults to null, so callers may refresh without giving one.
     */
    fun refresh(refreshReason: RefreshReason? = null)

    fun initialize()
}
