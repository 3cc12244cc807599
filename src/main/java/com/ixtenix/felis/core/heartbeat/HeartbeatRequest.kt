package com.ixtenix.felis.core.heartbeat

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.ClientConfigBuilder
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.RetryHandler
import com.ixtenix.felis.core.networking.client.Task
import com.ixtenix.felis.core.networking.client.executeInternal
import com.ixtenix.felis.core.util.toStringValues
import dagger.Lazy

internal class HeartbeatRequest(
    private val api: Lazy<HeartbeatApi>,
    private val config: Config,
    private val compliance: Compliance,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val environmentInfo: EnvironmentInfo,
    private val httpClient: FelisHttpClient
) {

    suspend fun sendRequest() {
        t5.b_2.c()
        y6.a_2.a.g()
        // reportingId is null when applyUpdate() returns null, and is sent as null.
        val reportingId = config.applyUpdate()?.c()
        val state = environmentInfo.getComplianceState(compliance)
        val signatureParams = commonQueryParamsProvider
            .generateSignatureParams(z6.e_2.c_2.b)
            .toStringValues()
        // A TaskException is swallowed, so sendRequest() returns normally even on failure. The
        // caller then goes on as if the heartbeat was sent.
        try {
            api.get().sendHeartbeat(
                reportingId,
                state,
                signatureParams
            ).executeInternal(httpClient, Unit::class.java, Companion::configureExecution)
            t5.b_2.c()
            y6.a_2.a.g()
        } catch (e: Task.TaskException) {
            // Catch and log only
            t5.b_2.c()
            y6.a_2.a.g()
        }
    }

    companion object {
        /**
         * Caching is off so every heartbeat reaches the network. maxAttempts of Int.MAX_VALUE
         * makes retries practically unlimited.
         */
        private fun configureExecution(builder: ClientConfigBuilder) {
            builder.configureCache(configureCache@{
                it.enabled = false
            })
            builder.configureRetry(configureRetry@{
                it.enabled = true
                it.maxAttempts = Int.MAX_VALUE
                it.retryOnFailure = true
                it.listener = RetryErrorLogger()
            })
        }
    }

    /**
     * Called on each failed attempt, so a long outage logs once per retry.
     */
    class RetryErrorLogger : RetryHandler.RetryListener {
        override fun onFailure(errorCode: Int, exception: Task.TaskException) {
            t5.b_2.c()
            y6.a_2.a.g()
            a7.a_2.b(exception)
        }
    }
}
