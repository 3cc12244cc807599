/*
 * Builds the query map for a remote-config request on the injected dispatcher. It holds the common
 * parameters generated for RemoteConfigSignatureMagic, then lU, an optional adId and an optional
 * gRT. A LinkedHashMap keeps them in that insertion order.
 */
package com.ixtenix.felis.core.config

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.domain.RefreshReason
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import context.SignatureMagicType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoteConfigQueryParams(
    private val compliance: Compliance,
    private val environmentInfo: EnvironmentInfo,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val dispatcher: CoroutineDispatcher
) {

    suspend fun generateParams(lastUpdate: Long, refreshReason: RefreshReason?): Map<String, String> {
        return withContext(dispatcher) {
            val list = LinkedHashMap<String, String>()
            commonQueryParamsProvider
                .generateAsyncParams(SignatureMagicType.RemoteConfigSignatureMagic)
                .forEach { list[it.key] = it.value.toString() }
            // Written after the common parameters, so it replaces any common entry with the same
            // key.
            list["lU"] = lastUpdate.toString()

            addEncodedAdvertisingId(list)
            addRefreshReason(list, refreshReason)

            list
        }
    }

    suspend fun addEncodedAdvertisingId(queryMap: HashMap<String, String>) {
        // When applyCompliance returns null, adId is left out.
        environmentInfo.applyCompliance(compliance)?.let { queryMap["adId"] = it }
    }

    fun addRefreshReason(queryMap: HashMap<String, String>, refreshReason: RefreshReason?) {
        // Null and ForceRefresh add no gRT entry. Any other reason sends its value.
        if (refreshReason != null && refreshReason != RefreshReason.ForceRefresh) {
            queryMap["gRT"] = refreshReason.value
        }
    }
}
