/*
 * Builds the address the renderer loads for a preference screen. getUrl picks one of two base
 * pages, depending on whether a remote web bundle is available. It then appends the caller's extra
 * parameters, fixed device, app and settings parameters, and the optional initiator and A/B
 * variant. It ends with a trailing slash and the sub-page as the fragment.
 */
package com.a11.compliance.core.collector

import com.evvavex.core.collector.Initiator
import app.config.ComplianceAbTest
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import com.a11.compliance.api.AppSpecifiedOrientation
import com.a11.compliance.core.ComplianceSettingsWrapper
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.app.compliance.core.util.getPackageInfoCompat
import com.ixtenix.felis.core.FelisLocator

internal class PreferenceScreenUrl(
    private val subPage: String,
    private val extraParams: Map<String, String>? = emptyMap(),
    private val initiator: Initiator? = null,
    private val complianceSettingsRepository: ComplianceSettingsWrapper,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
) {

    /**
     * A downloaded remote bundle is served from the storage path; otherwise the copy bundled in
     * assets is used.
     */
    private fun getBaseUrl(): String {
        return if (sharedPreferencesDataProvider.isRemoteWebBundleAvailable())
            "https://appassets.androidplatform.net/storage/o7compliance/index.html"
        else
            "https://appassets.androidplatform.net/assets/o7compliance/index.html"
    }

    suspend fun getUrl(context: Context): String {
        val deviceId: String = complianceSettingsRepository.deviceId
        val version: String? = context.packageManager.getPackageInfoCompat(context.packageName).versionName
        // Only a landscape configuration gives LANDSCAPE; portrait, square or undefined all give
        // PORTRAIT.
        val orientation =
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                AppSpecifiedOrientation.LANDSCAPE
            else
                AppSpecifiedOrientation.PORTRAIT

        // @formatter:off
        val queryParameters = mutableMapOf<String, String?>(
            "os" to "Android",
            "oV" to Build.VERSION.RELEASE,
            "aID" to context.packageName,
            "appVersion" to (version ?: ""),
            "aL" to complianceSettingsRepository.storeName,
            "sN" to (complianceSettingsRepository.region ?: ""),
            "cmV" to "6.3.6",
            "o" to orientation.value,
            "uid" to deviceId,
            "debug" to complianceSettingsRepository.isConsentRequired.toString(),
        )
        // @formatter:on
        initiator?.let {
            queryParameters["iS"] = it.name
        }

        // set ab test variant
        val abTestVariant = FelisLocator.config.getComplianceAbTest()?.value
        if (abTestVariant != null) {
            // The variant is passed through Int before being written as text.
            queryParameters["tId"] = abTestVariant.toInt().toString()
        }

        var baseUrlWithParams = Uri.parse(getBaseUrl()).buildUpon()
        // Extra parameters go first; appendQueryParameter adds rather than replaces, so a key
        // present in both sets appears twice.
        extraParams?.forEach {
            baseUrlWithParams = baseUrlWithParams.appendQueryParameter(it.key, it.value)
        }
        queryParameters.forEach {
            baseUrlWithParams = baseUrlWithParams.appendQueryParameter(it.key, it.value)
        }
        // The slash lands after the query string, so a URL ending in debug=false becomes
        // debug=false/ and, for subPage home, the result ends in debug=false/#home/.
        val urlWithTrailingSlash = baseUrlWithParams.build().toString().let {
            if (it.endsWith("/")) it else "$it/"
        }

        return "$urlWithTrailingSlash#${subPage}/"
    }
}
