/*
 * Declares read-only device facts: memory, OS and build strings, WebView package, battery, screen,
 * timezone offset, ABI and device type, plus feature checks by name or by SystemFeature id.
 */
package com.ixtenix.felis.core.info

import android.app.Activity
import com.ixtenix.felis.core.info.systemfeature.SystemFeature

interface DeviceInfo {

    val totalMemoryMb: Int

    val sdkVersion: Int

    val webViewInfo: WebViewInfo?

    val osDescription: String

    val manufacturer: String

    fun getSystemFeature(featureId: String): SystemFeature?

    val timezoneOffset: Int

    val batteryInfo: BatteryInfo

    val osVersion: String

    fun getDisplayAspectRatio(activity: Activity): Float

    val model: String

    val abi: String

    val screenProperties: ScreenProperties

    val deviceType: Int

    fun hasFeature(feature: String): Boolean
}
