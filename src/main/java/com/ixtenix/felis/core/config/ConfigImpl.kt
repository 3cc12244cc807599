/*
 * Exposes remote configuration by delegating to a RemoteConfigRepository. State observation,
 * refresh and raw fetching pass straight through to it. Each section getter reads one field of the
 * repository's current config. subscribeTo turns a suspend getter into LiveData, launched on the
 * given scope, that re-runs the getter each time the repository state reaches Completed, plus once
 * on creation.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.MediatorLiveData
import com.ixtenix.felis.core.config.domain.RefreshReason
import app.config.ResultState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConfigImpl(
    private val repository: RemoteConfigRepository,
    private val scope: CoroutineScope
) : Config {
    override fun getState() = repository.observeConfig()

    override fun subscribeTo(getter: suspend (Config) -> Any?) = MediatorLiveData<Any?>().apply {
        // Shared by every coroutine that updateValue launches; it makes sure the first result is
        // published even when it equals the initial LiveData value.
        var firstNotify = true

        // Publishes the getter's result: always the first time, afterwards only when it changed
        fun updateValue() = scope.launch {
            val value = getter(this@ConfigImpl)

            // Compares the result with the held value using equals. If the getter first returns
            // null, getValue() is also null, so only firstNotify lets that first null reach
            // observers.
            if (firstNotify || (getValue() != value)) {
                firstNotify = false
                setValue(value)
            }
        }

        // States other than Completed are ignored, so observers keep the last published value
        // until the next completed load.
        addSource(getState()) {
            when (it) {
                is ResultState.Completed -> {
                    updateValue()
                }
                else -> Unit
            }
        }
        // Runs once right away, so subscribers get a value without waiting for a Completed state.
        updateValue()
    }

    override fun refresh(reason: RefreshReason) {
        repository.refresh(reason)
    }

    override suspend fun fetchRemote() = repository.getRawData()

    /**
     * Each section getter makes its own getConfig call and returns null when that call yields no
     * config.
     */
    override suspend fun getServiceUrls() = repository.getConfig()?.serviceUrls

    override suspend fun getGeneral() = repository.getConfig()?.general

    override suspend fun getLanviTec() = repository.getConfig()?.lanviTec

    override suspend fun getPrivacyConfiguration() = repository.getConfig()?.privacyConfiguration

    override suspend fun getExternalApps() = repository.getConfig()?.externalApps

    override suspend fun getConnectivityTest() = repository.getConfig()?.connectivityTest

    override suspend fun getComplianceAbTest() = repository.getConfig()?.complianceAbTest

    override suspend fun getVideoGallery() = repository.getConfig()?.videoGallery

    override suspend fun getAnalytics() = repository.getConfig()?.analytics

    override suspend fun getAds() = repository.getConfig()?.ads

    override suspend fun getUserSupport() = repository.getConfig()?.userSupport

    override suspend fun getTimeStamp() = repository.getConfig()?.timeStamp

    override suspend fun getUser() = repository.getConfig()?.user

    override suspend fun getDeviceInfo() = repository.getConfig()?.deviceInfo

    suspend fun getChangeableIcons() = repository.getConfig()?.changeableIcons

    suspend fun getDebugInfo() = repository.getConfig()?.debugInfo

    override suspend fun getIxbeNia() = repository.getConfig()?.ixbeNia

    suspend fun getHubConfiguration() = repository.getConfig()?.hubConfig

    suspend fun getNativeAppConfig() = repository.getConfig()?.nativeAppConfig

    override suspend fun getZenvaRio() = repository.getConfig()?.zenvaRio
}
