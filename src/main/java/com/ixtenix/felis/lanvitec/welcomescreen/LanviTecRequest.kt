/*
 * Sends a welcome-screen impression by resolving LanviTecApi lazily and running its fetchLanviTec
 * call through FelisHttpClient. Caching and retries are switched off for this request. A
 * Task.TaskException is logged as a warning and swallowed, while any other exception reaches the
 * caller.
 */
package com.ixtenix.felis.lanvitec.welcomescreen

import com.ixtenix.felis.core.networking.client.CacheOptionsBuilder
import com.ixtenix.felis.core.networking.client.ClientConfigBuilder
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.RetryOptionsBuilder
import com.ixtenix.felis.core.networking.client.Task
import com.ixtenix.felis.core.networking.client.execute
import com.ixtenix.felis.lanvitec.LanviTecApi
import services.ServiceLookup
import logging.felisLogger

internal class LanviTecRequest(
    private val api: dagger.Lazy<LanviTecApi>,
    private val httpClient: FelisHttpClient
) {

    companion object {
        /**
         * Each impression is sent in a single attempt and never uses a cached response.
         */
        private fun ClientConfigBuilder.configureRequest() {
            configureCache {
                configureCache()
            }
            configureRetry {
                configureRetry()
            }
        }

        private fun CacheOptionsBuilder.configureCache() {
            enabled = false
        }

        private fun RetryOptionsBuilder.configureRetry() {
            retryEnabled = false
        }
    }

    suspend fun sendImpression(impressionId: String) = try {
        // api.get() builds the Dagger-provided LanviTecApi on first use.
        api.get().fetchLanviTec(impressionId)
            .execute<Unit>(httpClient) {
                it.configureRequest()
            }
            .also { felisLogger().debug(ServiceLookup.lanviTecService, "API call success") }
    } catch (taskException: Task.TaskException) {
        felisLogger().warnWithCause(ServiceLookup.lanviTecService, "API call failed", taskException)
    }
}
