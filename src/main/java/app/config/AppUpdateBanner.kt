/*
 * Holds three optional strings for an update banner, any of which may be null.
 */
package app.config

data class AppUpdateBanner(
    val title: String?,
    val action: String?,
    val url: String?
)
