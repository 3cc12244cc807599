/*
 * Sends one heartbeat call carrying the analytics reporting id, the compliance-filtered
 * environment state and signature query parameters. `configureExecution` turns off caching and
 * sets up retries with a cap of `Int.MAX_VALUE`, so `sendRequest` can stay suspended through many
 * failed attempts. `RetryErrorLogger` logs a warning for each failed attempt. A `TaskException`
 * that still escapes is caught and not rethrown, while other exceptions reach the caller.
 */
package com.ixtenix.felis.core.heartbeat

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.client.ClientConfigBuilder
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.RetryOptions
import context.SignatureMagicType
import logging.getLogger
import services.ServiceLookup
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
        getLogger()
        ServiceLookup.heartbeatService
        // reportingId is null when there is no analytics config, and is sent as null.
        val reportingId = config.getAnalytics()?.reportingId
        // A null result from applying compliance is sent as an empty value instead.
        val state = environmentInfo.applyCompliance(compliance).orEmpty()
        // The signature is generated with the heartbeat magic type, then converted to string
        // values for the query.
        val signatureParams = commonQueryParamsProvider
            .generateSignatureParams(SignatureMagicType.HeartbeatSignatureMagic)
            .toStringValues()
        try {
            // The response type is `Unit`, so only success or failure of the call matters, not its
            // body.
            api.get().sendHeartbeat(
                reportingId,
                state,
                signatureParams
            ).executeInternal(httpClient, Unit::class.java, Companion::configureExecution)
            getLogger()
            ServiceLookup.heartbeatService
        } catch (e: Task.TaskException) {
            // Catch and log only
            getLogger()
            ServiceLookup.heartbeatService
        }
    }

    companion object {
        /**
         * This is passed as a function reference, so every heartbeat execution gets the same cache
         * and retry settings.
         */
        private fun configureExecution(builder: ClientConfigBuilder) {
            builder.configureCache {
                enabled = false
            }
            builder.configureRetry {
                retryEnabled = true
                // With this cap, retrying ends only on success or cancellation of the calling
                // coroutine, not after a fixed count.
                maxRetries = Int.MAX_VALUE
                requiresNetwork = true
                // A fresh logger instance is created for each configured execution.
                errorCallback = RetryErrorLogger()
            }
        }
    }

    class RetryErrorLogger : RetryOptions.Callback {
        override fun onTaskFailed(retryCount: Int, e: Task.TaskException) {
            getLogger()
            ServiceLookup.heartbeatService
            // `retryCount` is included in the message so that successive failures can be told
            // apart in the log.
            getLogger().warn(ServiceLookup.heartbeatService, "Heartbeat attempt $retryCount failed", e)
        }
    }
}
