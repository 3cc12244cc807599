package com.ixtenix.felis.core.networking

import context.SignatureMagicType

/**
 * Values are typed Any, so callers that need string query params convert them first, as
 * ExternalNetworkingServiceImpl does with toStringMap.
 */
interface CommonQueryParamsProvider {

    /**
     * Returns the signature (s) and timestamp (t) query params for [params].
     */
    suspend fun generateSignatureParams(
        params: SignatureMagicType,
        timestamp: Long = System.currentTimeMillis()
    ): Map<String, Any>

    /**
     * Returns the query params common to all outgoing external bound requests.
     */
    fun generateParams(
        params: SignatureMagicType?,
        uid: String
    ): Map<String, Any>

    /**
     * Returns the query params common to all outgoing external bound requests.
     *
     * Suspends while the uid is fetched.
     */
    suspend fun generateAsyncParams(params: SignatureMagicType?): Map<String, Any>

    companion object
}
