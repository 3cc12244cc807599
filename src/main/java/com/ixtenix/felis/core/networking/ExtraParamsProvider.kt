package com.ixtenix.felis.core.networking

/**
 * An interface that provides additional query parameters.
 */
interface ExtraParamsProvider {
    /**
     * Keys are query parameter names; optional keys may be absent.
     */
    fun getExtraParams(): Map<String, Any>
}
