/*
 * Holds one ad unit's settings. Only offerConfig has a default (null), so every other field,
 * including the nullable ones, must be passed to the constructor.
 */
package app.config

data class AdUnit(
    val id: String,
    val retryLoadIntervalInSeconds: Int,
    val refreshIntervalInSeconds: Int?,
    val offerConfig: OfferConfig? = null,
    val bidRequest: BidRequest,
    val renderingControl: RenderingControl?,
    val requestImpressionTypes: List<String>?
)
