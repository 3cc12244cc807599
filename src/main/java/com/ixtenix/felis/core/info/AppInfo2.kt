package com.ixtenix.felis.core.info

import com.ixtenix.compliance.api.Compliance
import app.data.DataCopy

/**
 * The environment as the core component holds it: adds start-up and identity members.
 */
interface AppInfo2 : AppInfo {
    val startTimeMillis: Long
    val backendAppId: String
    fun startObserving()
    val appVersionName: String
    val appStoreGroup: String
    val advertisingInfo: DataCopy?
    val appNameCompact: String
}
