package com.ixtenix.felis.usersupport.data

/**
 * A repository for managing shared preferences and network requests.
 */
interface UserSupportRepository {
    /**
     * Stores whether there is a pending user support message.
     */
    suspend fun storePendingMessageStatus(pending: Boolean)

    /**
     * Returns true if a previous pending user support message request has been registered.
     */
    suspend fun loadPendingMessageStatus(): Boolean

    /**
     * Adds required query parameters to the support url.
     */
    suspend fun getDestinationUrl(url: String): String
}
