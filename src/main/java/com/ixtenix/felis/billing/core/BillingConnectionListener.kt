/*
 * Callback contract for billing service connection changes, including the disconnect exception
 * type.
 */
package com.ixtenix.felis.billing.core

interface BillingConnectionListener {
    fun onConnected()
    fun onDisconnected(reason: ServiceDisconnectedException)

    class ServiceDisconnectedException(message: String) : Exception(message)
}
