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

    /**
     * Re-runs the getter once on subscription and again each time the config state reaches
     * Completed, so observers see derived values that follow config reloads.
     */
    override fun subscribeTo(getter: suspend (Config) -> Any?) = MediatorLiveData<Any?>().apply {
        var firstNotify = true

        // Publishes the getter's result: always the first time, afterwards only when it changed
        fun updateValue() = scope.launch {
            val value = getter(this@ConfigImpl)

            // getValue() starts as null, so without the flag a getter that first yields null would
            // never be published.
            if (firstNotify || (getValue() != value)) {
                firstNotify = false
                setValue(value)
            }
        }

        // Other states are ignored, so values from the last completed config stay in place while a
        // refresh is pending.
        addSource(getState()) {
            when (it) {
                is ResultState.Completed -> {
                    updateValue()
                }
            }
        }
        // Emits immediately from whatever config is available instead of waiting for the next
        // completed refresh.
        updateValue()
    }

    override fun refresh(reason: RefreshReason) {
        repository.refresh(reason)
    }

    override suspend fun fetchRemote() = repository.loadConfig()

    /**
     * Null when fetchConfig() has no config; each getter fetches on its own call.
     */
    override suspend fun getServiceUrls() = repository.fetchConfig()?.serviceUrls

    override suspend fun getGeneral() = repository.fetchConfig()?.general

    override suspend fun getLanviTec() = repository.fetchConfig()?.lanviTec

    override suspend fun getPrivacyConfiguration() = repository.fetchConfig()?.privacyConfiguration

    override suspend fun getExternalApps() = repository.fetchConfig()?.externalApps

    override suspend fun getConnectivityTest() = repository.fetchConfig()?.connectivityTest

    override suspend fun getComplianceAbTest() = repository.fetchConfig()?.complianceAbTest

    override suspend fun getVideoGallery() = repository.fetchConfig()?.videoGallery

    override suspend fun getAnalytics() = repository.fetchConfig()?.analytics

    override suspend fun getAds() = repository.fetchConfig()?.ads

    override suspend fun getUserSupport() = repository.fetchConfig()?.userSupport

    override suspend fun getTimeStamp() = repository.fetchConfig()?.timeStamp

    override suspend fun getUser() = repository.fetchConfig()?.user

    override suspend fun getDeviceInfo() = repository.fetchConfig()?.deviceInfo

    suspend fun getChangeableIcons() = repository.fetchConfig()?.changeableIcons

    suspend fun getDebugInfo() = repository.fetchConfig()?.debugInfo

    suspend fun getIxbeNia() = repository.fetchConfig()?.ixbeNia

    suspend fun getHubConfiguration() = repository.fetchConfig()?.hubConfig

    suspend fun getNativeAppConfig() = repository.fetchConfig()?.nativeAppConfig

    suspend fun getZenvaRio() = repository.fetchConfig()?.zenvaRio
}
