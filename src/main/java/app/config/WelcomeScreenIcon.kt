/*
 * Holds one welcome screen icon's app id, optional id prefix and four non-null URLs.
 */
package app.config

data class WelcomeScreenIcon(
    val appId: String,
    val advertisedAppIdPrefix: String?,
    val actionUrl: String,
    val clickUrl: String,
    val impressionUrl: String,
    val iconUrl: String
)
