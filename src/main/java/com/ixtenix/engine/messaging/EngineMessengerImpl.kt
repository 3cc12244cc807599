/*
 * Queues messages for the engine and releases them only after two readiness signals arrive. send
 * puts each message into an unbounded channel from a coroutine on singleScope, so callers never
 * wait. stop and clear each set one of two flags and then try to start a collector. Once both
 * flags are true, the collector passes each queued and later message to engineBinding and records
 * it as a breadcrumb. Each completed config state also queues fresh grid data.
 */
package com.ixtenix.engine.messaging

import androidx.lifecycle.LifecycleOwner
import app.config.ResultState
import com.ixtenix.engine.EngineBinding
import com.ixtenix.felis.core.compat.ConfigCompat
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.errorreporting.FelisErrorReportingBreadcrumbType
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class EngineMessengerImpl(
    private val engineBinding: EngineBinding,
    private val performanceTracker: PerformanceTracker,
    config: Config,
    lifecycleOwner: LifecycleOwner,
    private val singleScope: CoroutineScope
) : EngineMessenger {

    /**
     * Set by stop(); together with pageReady it gates delivery.
     */
    private val engineReady = AtomicBoolean(false)
    private val pageReady = AtomicBoolean(false)
    /**
     * Int.MAX_VALUE is the unlimited capacity, so sends never suspend and messages wait here until
     * collection starts.
     */
    private val messageChannel = Channel<EngineMessage>(Int.MAX_VALUE)

    init {
        config.getState().observe(lifecycleOwner) { resultState ->
            if (resultState is ResultState.Completed) {
                // Each Completed state delivered to this observer queues one grid-data message,
                // timed as a span.
                send("NativeInterface", "_OnFreshGridDataDownload", performanceTracker.trackSpan("FreshGridData") {
                    getFreshGridData()
                })
            }
        }
    }

    override fun stop() {
        engineReady.set(true)
        startSendingMessagesIfReady()
    }

    override fun send(objectName: String, methodName: String, data: String) {
        singleScope.launch {
            messageChannel.send(EngineMessage(objectName, methodName, data))
        }
    }

    override fun clear() {
        pageReady.set(true)
        startSendingMessagesIfReady()
    }

    private fun reportMessage(message: EngineMessage) {
        FelisErrorReporting.reportBreadcrumbWithMetadata(
            message.methodName,
            mapOf("Object name" to message.objectName, "Data" to message.data),
            FelisErrorReportingBreadcrumbType.Log
        )
    }

    // Queued messages are only delivered once both the engine and the page are ready.
    private fun startSendingMessagesIfReady() {
        if (engineReady.get() && pageReady.get()) {
            singleScope.launch {
                messageChannel.receiveAsFlow().collect { message ->
                    engineBinding.sendEngineMessage(message.objectName, message.methodName, message.data)
                    // The breadcrumb is recorded after the engine call, so if that call throws, no
                    // breadcrumb is recorded.
                    reportMessage(message)
                }
            }
        }
    }

    private companion object {

        /**
         * Falls back to an empty JSON object when no raw data is available.
         */
        private fun getFreshGridData() = ConfigCompat.getRawData() ?: "{}"

    }

}
