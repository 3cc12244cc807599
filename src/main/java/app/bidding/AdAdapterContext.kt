package app.bidding

/**
 * What the ad SDK passes an adapter with a load: the selection's placement, price and
 * parameters, or a bid's markup.
 */
sealed class AdAdapterContext {
    data class Options(val enableAdaptiveSizes: Boolean)

    data class BannerOptions(val adaptiveSizeEnabled: Boolean)

    data class DefaultAdShowParams(val placement: Any?, val options: Options? = null) : AdAdapterContext()

    data class Info(
        val revenue: Double?,
        val cpm: Double?,
        val revenuePartner: String?,
        val customParams: Map<String, Any?>?,
        val adapterSpecificParams: Map<String, Any?>?,
        val options: Options? = null,
    ) : AdAdapterContext()

    data class Markup(
        val impressionUrl: String?,
        val bidId: String?,
        val options: BannerOptions? = null,
    ) : AdAdapterContext()
}
