package com.ixtenix.felis.lanvitec.welcomescreen

import com.ixtenix.felis.core.networking.client.CacheConfigBuilder
import com.ixtenix.felis.core.networking.client.ClientConfigBuilder
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.RetryPolicyBuilder
import com.ixtenix.felis.core.networking.client.Task
import com.ixtenix.felis.core.networking.client.execute
import com.ixtenix.felis.lanvitec.LanviTecApi
import services.ServiceLookup
import logging.felisLogger

internal class LanviTecRequest(
    private val api: da.a_2<LanviTecApi>,
    private val httpClient: FelisHttpClient
) {

    companion object {
        /**
         * Caching and retry are both off, so a failed impression is not sent again and a response
         * is never reused from cache.
         */
        private fun ClientConfigBuilder.configureRequest() {
            cache {
                configureCache()
            }
            retry {
                configureRetry()
            }
        }

        private fun CacheConfigBuilder.configureCache() {
            enabled = false
        }

        private fun RetryPolicyBuilder.configureRetry() {
            enabled = false
        }
    }

    /**
     * Only Task.TaskException is caught and logged, so a failed call returns normally; any other
     * exception reaches the caller.
     */
    suspend fun sendImpression(impressionId: String) = try {
        api.get().fetchLanviTec(impressionId)
            .execute<Unit>(httpClient) {
                configureRequest()
            }
            .also { felisLogger().k(ServiceLookup.instance.lanviTecService(), "API call success") }
    } catch (taskException: Task.TaskException) {
        felisLogger().p(ServiceLookup.instance.lanviTecService(), "API call failed", taskException)
    }
}
