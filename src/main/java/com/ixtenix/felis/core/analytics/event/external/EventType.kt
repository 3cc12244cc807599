package com.ixtenix.felis.core.analytics.event.external

/**
 * The kinds of events third-party analytics trackers are told about; each tracker lists the kinds
 * it sends.
 */
enum class EventType {
    REWARDED_VIDEO_IMPRESSION,
    NEW_SESSION,
    PURCHASE_SUCCESS,
    PURCHASE_VERIFIED,
    AD_REVENUE,
    ACCOUNT_SIGNED_IN,
    CN_ACCOUNT_PURCHASE,
    CN_PRIVACY_PASSED,
    GAME,
}
