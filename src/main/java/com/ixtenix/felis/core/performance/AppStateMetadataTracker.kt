/*
 * Declares a tracker that is given app lifecycle and ad display states, each state carrying a
 * string value.
 */
package com.ixtenix.felis.core.performance

interface AppStateMetadataTracker {

    fun reportState(state: AppState)

    /**
     * Show and closed entries for the same ad type share one value string, so value alone cannot
     * tell them apart, but isAdShow and isAdClosed can.
     */
    enum class AppState(internal val value: String) {
        APP_LOADING("Loading"),
        ACTIVITY_CREATED("Created"),
        ACTIVITY_STARTED("Started"),
        ACTIVITY_RESUMED("Resumed"),
        ACTIVITY_PAUSED("Paused"),
        ACTIVITY_STOPPED("Stopped"),
        INTERSTITIAL_SHOW("Interstitial"),
        INTERSTITIAL_CLOSED("Interstitial"),
        REWARDED_SHOW("Rewarded"),
        REWARDED_CLOSED("Rewarded"),
        ;

        internal val isAdClosed
            get() = this == INTERSTITIAL_CLOSED || this == REWARDED_CLOSED

        internal val isAdShow
            get() = this == INTERSTITIAL_SHOW || this == REWARDED_SHOW
    }
}
