package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import app.config.ExternalApp
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.config.dto.InstalledAppData

interface Config {

    val state: LiveData<ConfigState>

    /**
     * The block receives the previous state, which may be null, together with the new one.
     */
    fun observe(block: (old: ConfigState?, new: ConfigState) -> Unit): LiveData<ConfigState>

    suspend fun getServiceDiscovery(): AuthenticationServiceConfig
    suspend fun getInstalledApps(): List<InstalledAppData>
    suspend fun getExternalApps(): List<ExternalApp>
    suspend fun getEnvironment(): Environment
    suspend fun getUser(): Any?
    suspend fun getSettings(): Any?
    suspend fun getDebugInfo(): Any?

    suspend fun getValue(): RemoteConfigSchemaValue

    suspend fun load()
    suspend fun fetch()

    suspend fun reset()

    suspend fun checkUpdate()

    suspend fun initialize()

    suspend fun applyUpdate()

    /**
     * The reason is optional and defaults to null.
     */
    fun refresh(reason: RefreshReason? = null)

    suspend fun clearCache()
}
