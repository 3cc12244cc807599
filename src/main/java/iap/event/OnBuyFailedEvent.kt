/*
 * Builds an "iap" analytics event for a failed purchase that is sent even when analytics is
 * switched off. It records the product id, a short reason text, and the message.
 */
package iap.event

import app.analytics.AnalyticsEvent
import com.ixtenix.felis.billing.api.PurchaseFailureReason

/**
 * UserCancelled maps to "canceled", and ErrorReason maps to "failure(...)" with its exception
 * message inside. Every other reason is logged as "owned".
 */
class OnBuyFailedEvent(
    productId: String,
    failReason: PurchaseFailureReason,
    message: String?,
) : AnalyticsEvent(
    groupId = "iap",
    eventId = "on-buy-failed",
    alwaysEnabled = true,
    param1 = productId,
    param2 = when (failReason) {
        is PurchaseFailureReason.UserCancelled -> "canceled"
        is PurchaseFailureReason.ErrorReason -> "failure(${failReason.exception.message})"
        else -> "owned"
    },
    param5 = message
)
