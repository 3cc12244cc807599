/*
 * Always-enabled iap event for delivered content, with the dialog id in param1.
 */
package app.iap

import app.analytics.AnalyticsEvent

class ProvideContentEvent(
    productId: String,
    nativeDialogId: String?
) : AnalyticsEvent(
    "iap",
    "provide-content",
    alwaysEnabled = true,
    param1 = nativeDialogId,
    param2 = productId
)
