/*
 * Holds the application and placement identifiers for an ad network.
 */
package ads.adapter

data class AdConfig(
    val appId: String,
    val placementId: String
)
