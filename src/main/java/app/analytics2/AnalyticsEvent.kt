/*
 * Defines a closed set of analytics events, each pairing an EventType with an event name and an
 * optional parameter map. Most subclasses fix all three values. GameEvent lets the caller supply
 * the name and parameters, and RewardedVideoImpressionEvent builds its name from a view count.
 * Some subclasses carry fields such as userId or receipt that do not appear in params, so
 * consumers can reach them only through the concrete type.
 */
package app.analytics2

import com.ixtenix.felis.core.analytics.event.external.EventType
import java.util.Locale

sealed class AnalyticsEvent(val type: EventType, val name: String, val params: Map<String, Any>?) {

    /**
     * Shares REWARDED_VIDEO_IMPRESSION with the count-based event below; it differs by its name
     * and its fixed af_quantity of 1, which is given as a string.
     */
    class RewardedVideoViewEvent :
        AnalyticsEvent(
            type = EventType.REWARDED_VIDEO_IMPRESSION,
            name = "rewarded_video_view",
            params = mapOf("af_quantity" to "1")
        )

    /**
     * The name is formatted with the English locale so the digits stay ASCII; a viewCount of 3
     * gives rewarded_video_3_views.
     */
    class RewardedVideoImpressionEvent(
        val viewCount: Int
    ) : AnalyticsEvent(
        type = EventType.REWARDED_VIDEO_IMPRESSION,
        name = String.format(Locale.ENGLISH, "rewarded_video_%d_views", viewCount),
        params = null
    )

    class NewSessionEvent(
        val sessionId: Long?
    ) : AnalyticsEvent(
        type = EventType.NEW_SESSION,
        name = "new_session",
        params = null
    )

    class PurchaseSuccessEvent(
        val productId: String,
        val price: Double,
        val currency: String
    ) : AnalyticsEvent(
        type = EventType.PURCHASE_SUCCESS,
        name = "purchase_success",
        params = mapOf(
            "productId" to productId,
            "price" to price,
            "currency" to currency
        )
    )

    /**
     * Has the same params as the success event; only the type and the name differ.
     */
    class PurchaseVerifiedEvent(
        val productId: String,
        val price: Double,
        val currency: String
    ) : AnalyticsEvent(
        type = EventType.PURCHASE_VERIFIED,
        name = "purchase_verified",
        params = mapOf(
            "productId" to productId,
            "price" to price,
            "currency" to currency
        )
    )

    class AccountSignedInEvent(
        val userId: String,
        val timestamp: Long
    ) : AnalyticsEvent(
        type = EventType.ACCOUNT_SIGNED_IN,
        name = "account_signed_in",
        params = null
    )

    /**
     * Purchase details are carried only as properties, because params is null.
     */
    class AccountPurchaseEvent(
        val userId: String,
        val orderId: String,
        val productId: String,
        val receipt: String?,
        val signature: String?,
        val purchaseTime: Long,
        val currency: String?,
        val price: String?,
    ) : AnalyticsEvent(
        type = EventType.CN_ACCOUNT_PURCHASE,
        name = "account_purchase",
        params = null
    )

    class PrivacyPassedEvent : AnalyticsEvent(
        type = EventType.CN_PRIVACY_PASSED,
        name = "privacy_passed",
        params = null
    )


    class AdRevenueEvent(
        val price: Double,
        val currency: String,
        val adUnitName: String) : AnalyticsEvent(
        type = EventType.AD_REVENUE,
        name = "ad_revenue",
        params = mapOf(
            "price" to price,
            "currency" to currency,
            "adUnitName" to adUnitName
        )
    )

    class GameEvent(name: String, params: Map<String, Any>?) : AnalyticsEvent(
        type = EventType.GAME, name = name, params = params
    )
}
