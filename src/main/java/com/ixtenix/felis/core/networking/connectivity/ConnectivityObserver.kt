/*
 * Contract for querying connection state and network type, and for notifying registered listeners.
 * Both callbacks default to no-ops, so implementers may override just one.
 */
package com.ixtenix.felis.core.networking.connectivity

interface ConnectivityObserver {

    enum class NetworkType {
        Wifi,
        Cellular
    }

    interface OnNetworkAvailableListener {
        fun onNetworkAvailable() {}

        fun onNetworkLost() {}
    }

    fun isConnected(): Boolean
    fun getNetworkType(): NetworkType?
    fun addListener(listener: OnNetworkAvailableListener)
    fun removeListener(listener: OnNetworkAvailableListener)
}
