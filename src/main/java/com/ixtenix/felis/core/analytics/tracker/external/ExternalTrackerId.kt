/*
 * Identifiers of external trackers; each name is used as a compliance key.
 */
package com.ixtenix.felis.core.analytics.tracker.external

import androidx.annotation.Keep

@Keep
enum class ExternalTrackerId {
    Firebase,
    Singular,
    HuaweiAnalytics,
    TiktokApplog,
    TiktokDatalink,
    TrackingIO
}
