package com.ixtenix.felis.core.info

import com.ixtenix.compliance.api.Compliance

/**
 * Describes the running app, its build and environment; device facts come through deviceInfo.
 */
interface EnvironmentInfo {

    val publisherId: String

    val platform: String

    val sdkVersion: String

    val uid: String?

    val appToken: String

    val appLanguage: String

    val libraryVersion: String

    val appName: String

    val appId: String

    val appVersion: String

    val buildFlavor: String?

    val buildType: AppBuildType

    val buildTimestamp: Long

    val installTimestamp: Long

    val userAgentName: String

    val internalStoragePath: String

    val deviceInfo: DeviceInfo

    val gameEngine: AppGameEngine

    val versionCode: Long

    val countryCode: String

    val localeCode: String

    val installSource: String

    val signingCertificate: String

    /**
     * The advertising ID, encoded, when compliance allows it.
     */
    suspend fun applyCompliance(compliance: Compliance): String?

    /**
     * Suspends until the UID is known.
     */
    suspend fun fetchUid(): String

    /**
     * True only on the first call in the app's first run.
     */
    suspend fun isFirstLaunch(): Boolean

    /**
     * True when the app came with the system image.
     */
    fun isPreinstalled(): Boolean

}
