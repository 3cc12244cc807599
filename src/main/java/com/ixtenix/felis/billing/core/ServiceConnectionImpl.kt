/*
 * Makes sure the billing service is connected before each request runs, and records how long
 * connecting took and whether it worked. setListenerRegistrar must be called before the first
 * connect, because the registrar is lateinit. The listener callbacks update connected and
 * connectDeferred from coroutines launched on scope. Callers that arrive while a connection is in
 * progress share one CompletableDeferred instead of registering again.
 */
package com.ixtenix.felis.billing.core

import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.util.TimeSource
import iap.event.ServiceConnectionEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Loggers

internal class ServiceConnectionImpl(
    private val scope: CoroutineScope,
    private val analytics: AnalyticsStore
) : ServiceConnection {
    private var connected = false
    private var connectDeferred: CompletableDeferred<Unit>? = null

    private lateinit var listenerRegistrar: ServiceConnection.ListenerRegistrar

    /**
     * After onDisconnected, connected is false, so the next execute registers the listener again.
     */
    private val connectionListener = object : BillingConnectionListener {

        override fun onConnected() {
            scope.launch {
                Loggers.get()
                billingMarker()

                connected = true
                connectDeferred?.complete(Unit)
                connectDeferred = null
            }
        }

        override fun onDisconnected(exception: BillingConnectionListener.ServiceDisconnectedException) {
            scope.launch {
                Loggers.get()
                billingMarker()
                exception.message

                connected = false
                connectDeferred?.completeExceptionally(exception)
                connectDeferred = null
            }
        }
    }

    override suspend fun <T> execute(request: suspend () -> T): T {
        // Runs connect and the request in the scope's context, the same context the listener
        // callbacks launch into.
        return withContext(scope.coroutineContext) {
            connect()
            request()
        }
    }

    override fun setListenerRegistrar(registrar: ServiceConnection.ListenerRegistrar) {
        this.listenerRegistrar = registrar
    }

    internal suspend fun connect() {
        if (connected) return

        // A caller that joins an ongoing connection gets the same result. If the connection fails,
        // the exception is rethrown to this caller too. Only the caller that started the
        // connection tracks analytics.
        connectDeferred?.run {
            await()
            return
        }

        // The deferred is stored before register, so a callback is able to find and complete it.
        with(CompletableDeferred<Unit>()) {
            connectDeferred = this

            val startTime = TimeSource.currentTimeMillis()
            listenerRegistrar.register(connectionListener)

            try {
                // The elapsed time counts from just before register until the connection completes
                // or fails.
                await()

                analytics.track(
                    ServiceConnectionEvent(
                        time = TimeSource.currentTimeMillis() - startTime,
                        success = true,
                        message = null
                    )
                )
            } catch (e: BillingConnectionListener.ServiceDisconnectedException) {
                analytics.track(
                    ServiceConnectionEvent(
                        time = TimeSource.currentTimeMillis() - startTime,
                        success = false,
                        message = e.message
                    )
                )

                // Rethrown so execute fails without running the request.
                throw e
            }
        }
    }
}
