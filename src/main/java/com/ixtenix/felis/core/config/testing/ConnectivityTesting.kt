/*
 * Runs a configured connectivity test each time a ResultState reaches Completed. For every
 * configured URL it times a raw fetch, records either OK or an error description, and sends the
 * result as a JSON-encoded analytics event. The work runs in a coroutine on the lazily obtained
 * scope, and the URLs are processed one after another. Losing connectivity stops all the remaining
 * URLs.
 */
package com.ixtenix.felis.core.config.testing

import androidx.lifecycle.Observer

import app.network.error.describeError
import dagger.Lazy
import logging.Logger
import app.config.ResultState

import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.ExternalApi
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.JsonParser

import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConnectivityTesting(
    private val config: Config,
    private val analytics: AnalyticsStore,
    private val jsonParser: JsonParser,
    private val connectivityObserver: ConnectivityObserver,
    private val restApi: Lazy<ExternalApi>,
    private val scope: Lazy<CoroutineScope>
) : Observer<ResultState> {

    override fun onChanged(value: ResultState) {
        handleConnectivityState(value)
    }

    fun handleConnectivityState(value: ResultState) {
        // Every other state is ignored, so each Completed notification starts a new test run.
        if (value !is ResultState.Completed) return
        scope.get().launch {
            config.getConnectivityTest()?.apply {
                urls.forEach { url ->
                    if (!connectivityObserver.isConnected()) {
                        Logger.instance()
                        return@launch
                    }
                    // A malformed URL skips only that entry.
                    if (runCatching { URL(url).toURI() }.isFailure) {
                        Logger.instance()
                        return@forEach
                    }
                    val startTime = System.currentTimeMillis()
                    val response = runCatching { restApi.get().fetchRaw(url) }.fold(
                        onSuccess = {
                            "OK"
                        },
                        onFailure = {
                            it.describeError()
                        }
                    )
                    // The time also covers failed fetches, because it is taken after fold. For
                    // example, a start of 1000 and an end of 1350 give 350 ms.
                    val requestTime = System.currentTimeMillis() - startTime
                    // If serialization fails, the event for this URL is dropped and the loop keeps
                    // going.
                    runCatching {
                        jsonParser.toJson(
                            ConnectivityTestAnalyticsEvent.Data::class.java,
                            ConnectivityTestAnalyticsEvent.Data(
                                url = url,
                                response = response,
                                requestTime = requestTime
                            )
                        )
                    }.apply {
                        onSuccess {
                            analytics.track(ConnectivityTestAnalyticsEvent(it))
                        }
                        if (isFailure) {
                            Logger.instance()
                        }
                    }
                }
            }
        }
    }
}
