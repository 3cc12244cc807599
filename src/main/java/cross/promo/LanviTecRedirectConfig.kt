/*
 * Open analytics event preset with the cross-promo and redirect-on-click identifiers.
 */
package cross.promo

import app.analytics.AnalyticsEvent

open class LanviTecRedirectConfig : AnalyticsEvent("cross-promo", "redirect-on-click")
