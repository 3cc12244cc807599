/*
 * Lets a debug preference turn an adapter filter on for one consent pair: the flag is a boolean in
 * the navidad_debug shared preferences, and a missing entry means no filtering.
 */
package app.adfilter

import ad.navidad.selection.NavidadServices
import android.content.Context
import app.ads.consent.AdConsentState
import com.ixtenix.inventory.navidad.core.common.AdapterFilters

/**
 * Decides from a debug preference keyed by the lowercased US privacy and consent strings.
 */
open class TestSdkFilter: AdapterFilter {
    private val prefs = NavidadServices.getContext().applicationContext.getSharedPreferences("navidad_debug", Context.MODE_PRIVATE)

    override fun getAdapterFilterType(): AdapterFilters = AdapterFilters.TEST_SDK_FILTER

    override fun shouldFilter(adapterFilterContext: AdConsentState?): Boolean {
        // Null input becomes an empty segment, so a null state and a state with both strings null
        // read the same key.
        val usPrivacy = adapterFilterContext?.uspString?.lowercase() ?: ""
        val tcfString = adapterFilterContext?.consentString?.lowercase() ?: ""
        val key = "o7debug_sdk_filter_mode_${usPrivacy}_$tcfString"
        return prefs.getBoolean(key, false)
    }

    override fun getSdkTag(): String = "test-sdk-verified"
}
