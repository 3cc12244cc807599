package com.ixtenix.inventory.renderer.common

/**
 * Represents the various events that the Renderer can broadcast.
 */
enum class RendererEvent(val eventId: Int, var code: String? = null, var message: String? = null) {
    /**
     * The Renderer has loaded the ad.
     */
    LOADED(0),

    /**
     * The Renderer failed to load the ad.
     */
    LOAD_FAILED(1),

    /**
     * The ad has been shown.
     */
    SHOWN(2),

    /**
     * The Renderer failed to show the ad.
     */
    SHOW_FAILED(3),

    /**
     * The user has clicked on the ad.
     */
    CLICKED(4),

    /**
     * The ad has been completed.
     */
    COMPLETED(5),

    /**
     * The ad has been closed.
     */
    CLOSED(6),

    USE_CUSTOM_CLOSE(7),

    EXPAND(8);

    /**
     * An unknown eventId returns null and leaves every entry untouched.
     */
    companion object {
        /**
         * Retrieves the [RendererEvent] corresponding to the provided eventId integer
         * and attaches the given code and message to it.
         *
         * @param eventId The integer representing the event ID.
         * @param code Event code to attach.
         * @param message Event message to attach.
         * @return The [RendererEvent] corresponding to the given eventId, or null if no match is found.
         */
        fun resolveFrom(eventId: Int, code: String? = null, message: String? = null): RendererEvent? =
            entries.firstOrNull { it.eventId == eventId }?.also {
                // Entries are singletons, so this overwrites code and message for every holder of
                // the same entry. A call without them clears the earlier values.
                it.code = code
                it.message = message
            }
    }
}
