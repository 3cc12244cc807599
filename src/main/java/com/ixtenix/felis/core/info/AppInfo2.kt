package com.ixtenix.felis.core.info

import com.ixtenix.compliance.api.Compliance
import app.data.DataCopy

/**
 * The environment as the core component holds it: adds start-up and identity members.
 */
interface AppInfo2 : AppInfo {
    val startTimeMillis: Long
    suspend fun loadUid(): String
    val backendAppId: String
    fun startObserving()
    val appVersionName: String
    val localeCode: String
    val signingCertificate: String
    suspend fun applyCompliance(compliance: Compliance): String
    val installSource: String
    val appStoreGroup: String
    val advertisingInfo: DataCopy?
    val appNameCompact: String
    suspend fun isFirstLaunch(): Boolean
}
