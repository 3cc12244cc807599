/*
 * Builds the address that loads the locally served compliance web bundle and opens a chosen page
 * in it. getIndexUrl picks the base page from a shared-preferences flag, and buildUrl adds query
 * parameters and then a fragment naming the sub-page. Caller-supplied params are written first,
 * followed by device, app and consent values gathered at call time.
 */
package com.evvavex.core.collector

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import com.a11.compliance.api.AppSpecifiedOrientation
import com.evvavex.core.ComplianceSettings
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.evvavex.core.util.getPackageInfoCompat

internal class CollectorUrlBuilder(
    private val subPage: String,
    private val params: Map<String, String>? = emptyMap(),
    private val initiator: Initiator? = null,
    private val settingsRepository: ComplianceSettings,
    private val sharedPreferences: SharedPreferencesDataProvider,
) {
    /**
     * Both addresses use the same host and differ only in path: the storage path is used when the
     * remote bundle flag is set, and the packaged assets path is used otherwise.
     */
    fun getIndexUrl(): String {
        val isRemoteWebBundleAvailable = sharedPreferences.isRemoteWebBundleAvailable()
        return if (isRemoteWebBundleAvailable) {
            "https://appassets.androidplatform.net/storage/o7compliance/index.html"
        } else {
            "https://appassets.androidplatform.net/assets/o7compliance/index.html"
        }
    }

    fun buildUrl(context: Context): String {
        val consentId = settingsRepository.getConsentIdOrEmpty()

        // Device OS is Android
        val os = "Android"

        val osVersion = Build.VERSION.RELEASE

        val appId = context.packageName

        // App version name (or empty string if not available)
        val appVersion: String? = context.packageManager.getPackageInfoCompat(context.packageName).versionName

        val rai = settingsRepository.getConsentString()

        // If available
        val sn = settingsRepository.getVendorString()

        // The version value sent as cmV is fixed in code and is not read from the build.
        val cmv = "5.2.0"

        // Device orientation
        val orientation = context.resources.configuration
            .orientation
        // Only ORIENTATION_LANDSCAPE maps to LANDSCAPE, so portrait, square and undefined
        // configurations are all sent as PORTRAIT.
        val deviceOrientation = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppSpecifiedOrientation.LANDSCAPE
        } else {
            AppSpecifiedOrientation.PORTRAIT
        }.value

        // Consent ID
        val uid = consentId

        // Debug mode
        val debugMode = ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0).toString()

        // mutableMapOf keeps insertion order, so the query parameters appear in this order. The iS
        // entry is added only when an initiator was given.
        val urlParams = mutableMapOf<String, String>().apply {
            put("os", os)
            put("oV", osVersion)
            put("aID", appId)
            put("appVersion", appVersion ?: "")
            put("aL", rai)
            put("sN", sn ?: "")
            put("cmV", cmv)
            put("o", deviceOrientation)
            put("uid", uid)
            put("debug", debugMode)
            // initialization source
            initiator?.let { put("iS", it.name) }
        }
        val uriBuilder = Uri.parse(getIndexUrl()).buildUpon()
        // appendQueryParameter does not replace existing entries, so a key present both in params
        // and in the built-in map appears twice in the query.
        params?.forEach { (k, v) -> uriBuilder.appendQueryParameter(k, v) }
        urlParams.forEach { (k, v) -> uriBuilder.appendQueryParameter(k, v) }
        val url = uriBuilder.build().toString()
        // The URL normally ends in a query value, so a slash is appended. For example, with
        // subPage "preference-settings" the result ends in "debug=false/#preference-settings/".
        val urlToUse = if (url.endsWith("/")) url else "$url/"
        val urlWithFragment = "$urlToUse#$subPage/"
        return urlWithFragment
    }
}
