package com.ixtenix.felis.core.info

import com.ixtenix.compliance.api.Compliance
import privacy.PrivacyState

/**
 * Describes the running app, its build and environment; device facts come through deviceInfo.
 */
interface EnvironmentInfo {

    val publisherId: String

    val platform: String

    val sdkVersion: String

    val bundleId: String

    val uid: String

    val appToken: String

    val appLanguage: String

    val libraryVersion: String

    val appName: String

    val appId: String

    val appVersion: String

    val buildVersion: String

    val buildFlavor: String

    val buildType: AppBuildType

    val buildTimestamp: Long

    val installTimestamp: Long

    val bundleName: String

    val userAgentName: String

    val internalStoragePath: String

    val deviceInfo: DeviceInfo

    val gameEngine: AppGameEngine

    val versionCode: Long

    val apiKey: String

    /**
     * These suspend members must be called from a coroutine.
     */
    suspend fun fetchUserAgent(): String

    suspend fun isDataCollectionAllowed(): Boolean

    suspend fun fetchConsentString(compliance: Compliance): String

    /**
     * Receives the new PrivacyState when the privacy state changes.
     */
    interface StateListener {
        fun onStateChanged(privacyState: PrivacyState)
    }

    val countryCode: String

    val privacyState: PrivacyState
}
