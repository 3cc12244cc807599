/*
 * Holds two support URLs and a flag for a pending new message, all non-null.
 */
package app.config

data class UserSupport(
    val url: String,
    val contactFormUrl: String,
    val isNewMessagePending: Boolean
)
