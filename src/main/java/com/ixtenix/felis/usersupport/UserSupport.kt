package com.ixtenix.felis.usersupport

interface UserSupport {
    fun initialize(listener: Listener)

    /**
     * Checks if user support is available in config
     */
    suspend fun isAvailable(): Boolean

    fun showPendingMessage()

    /**
     * Checks if user support center has messages awaiting the user, as stored in the repository.
     */
    suspend fun isMessagePending(): Boolean

    fun showCenter()

    /**
     * Receives the pending-message status each time it is stored, including false when support is
     * opened.
     */
    fun interface Listener {
        fun onPendingMessageChange(pending: Boolean)
    }
}
