package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import app.config.Analytics2
import app.config.ComplianceAbTest
import app.config.ConnectivityTest
import app.config.DeviceInfo2
import app.config.ExternalApp
import app.config.General
import app.config.LanviTecConfig
import app.config.PrivacyConfiguration
import app.config.ResultState
import app.config.ServiceUrls
import app.config.User
import app.config.UserSupport
import app.config.VideoGallery2
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.config.domain.ZenvaRio

interface Config {

    /**
     * Pending while a config loads, then Completed or Failed.
     */
    fun getState(): LiveData<ResultState>

    /**
     * A live value of getter, computed again each time a config load completes.
     */
    fun subscribeTo(getter: suspend (Config) -> Any?): LiveData<Any?>

    fun refresh(reason: RefreshReason)

    /**
     * The raw JSON of the current config, once the cache has been read.
     */
    suspend fun fetchRemote(): String?

    suspend fun getServiceUrls(): ServiceUrls?
    suspend fun getGeneral(): General?
    suspend fun getLanviTec(): LanviTecConfig?
    suspend fun getPrivacyConfiguration(): PrivacyConfiguration?
    suspend fun getExternalApps(): List<ExternalApp?>?
    suspend fun getConnectivityTest(): ConnectivityTest?
    suspend fun getComplianceAbTest(): ComplianceAbTest?
    suspend fun getVideoGallery(): VideoGallery2?
    suspend fun getAnalytics(): Analytics2?
    suspend fun getAds(): Ads?
    suspend fun getUserSupport(): UserSupport?
    suspend fun getTimeStamp(): Long?
    suspend fun getUser(): User?
    suspend fun getDeviceInfo(): DeviceInfo2?
    suspend fun getZenvaRio(): ZenvaRio?

    suspend fun getIxbeNia(): IxbeNiaConfig?
}
