package com.ixtenix.felis.core.networking.connectivity

/**
 * A snapshot of the active network: usable at all, validated by the system, on Wi-Fi.
 */
internal data class NetworkState(
    val isAvailable: Boolean,
    val isValidated: Boolean,
    val isWifi: Boolean,
)
