/*
 * Decides whether an ad adapter request is filtered by reading a boolean flag from the private
 * "navidad_debug" shared preferences, keyed by network and adapter name.
 */
package app.ads.filters

import ad.factory.NavidadSdk
import android.content.Context
import app.ads.request.AdapterRequest
import com.ixtenix.inventory.navidad.core.common.AdapterFilters

open class DebugSdkFilter : AdapterFilter {
    private val adapterFilters = NavidadSdk.instance.getApplicationContext().getSharedPreferences("navidad_debug", Context.MODE_PRIVATE)
    override fun isFiltered(request: AdapterRequest?): Boolean {
        val network = request?.networkName?.lowercase() ?: ""
        val adapter = request?.adapterName?.lowercase() ?: ""
        // Both names are lowercased and a missing request or name becomes empty, so network "Foo"
        // with adapter "Bar" reads key o7debug_sdk_filter_mode_foo_bar, and an absent key means
        // not filtered.
        return adapterFilters.getBoolean("o7debug_sdk_filter_mode_${network}_$adapter", false)
    }

    override fun getFilterType() = AdapterFilters.TEST_SDK_FILTER
    override fun getReason() = "test-sdk-verified"
}
