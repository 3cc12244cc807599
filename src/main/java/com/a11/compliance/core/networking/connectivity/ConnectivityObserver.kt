/*
 * Reports network availability and notifies registered listeners of gains and losses; listener
 * callbacks default to doing nothing.
 */
package com.a11.compliance.core.networking.connectivity

interface ConnectivityObserver {

    fun removeListener(listener: OnNetworkAvailableListener)

    fun addListener(listener: OnNetworkAvailableListener)

    fun isNetworkAvailable(): Boolean

    interface OnNetworkAvailableListener {

        fun onNetworkAvailable() {}

        fun onNetworkLost() {}

    }

}
