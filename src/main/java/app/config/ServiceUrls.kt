package app.config

/**
 * Each list holds URLs as strings. receiptNotifyUrl is the only
 * single URL. Every field may be null.
 */
data class ServiceUrls(
        val appHostnameProviderList: List<String>?,
        val navidadAnalyticsUrlProviderList: List<String>?,
        val navidadHeaderBiddingAuctionUrlList: List<String>?,
        val zenvaRioUrlList: List<String>?,
        val receiptNotifyUrl: String?,
        val xpBannerUrlServiceList: List<String>?,
        val xpInterstitialUrlServiceList: List<String>?,
        val xpRewardedUrlServiceList: List<String>?,
        val xpZenmeViaUrlServiceList: List<String>?,
        val xpTalbeVioUrlServiceList: List<String>?,
        val xpIxbeVanUrlServiceList: List<String>?,
        val xpPromoButtonUrlServiceList: List<String>?,
        val xpHubUrlServiceList: List<String>?,
        val xpEmbeddedPromotionUrlServiceList: List<String>?)
