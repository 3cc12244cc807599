package app.config

/**
 * Each list is List<*>, so element types go unchecked until read. receiptNotifyUrl is the only
 * single URL. Every field may be null.
 */
data class ServiceUrls(
        val appHostnameProviderList: List<String>?,
        val navidadAnalyticsUrlProviderList: List<*>?,
        val navidadHeaderBiddingAuctionUrlList: List<*>?,
        val zenvaRioUrlList: List<*>?,
        val receiptNotifyUrl: String?,
        val xpBannerUrlServiceList: List<*>?,
        val xpInterstitialUrlServiceList: List<*>?,
        val xpRewardedUrlServiceList: List<*>?,
        val xpZenmeViaUrlServiceList: List<*>?,
        val xpTalbeVioUrlServiceList: List<*>?,
        val xpIxbeVanUrlServiceList: List<*>?,
        val xpPromoButtonUrlServiceList: List<*>?,
        val xpHubUrlServiceList: List<*>?,
        val xpEmbeddedPromotionUrlServiceList: List<*>?)
