package com.ixtenix.felis.billing.core

/**
 * Runs store requests once the store connection is up.
 */
interface ServiceConnection {
    suspend fun <T> execute(request: suspend () -> T): T

    fun setListenerRegistrar(registrar: ListenerRegistrar)

    fun interface ListenerRegistrar {
        fun register(billingConnectionListener: BillingConnectionListener)
    }
}
