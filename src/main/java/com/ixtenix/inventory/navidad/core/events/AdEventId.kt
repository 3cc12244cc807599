/*
 * Maps each ad event constant to the string sent as an event's first field. Every id is "navidad-"
 * followed by the constant name in lower case with hyphens for underscores, so AD_LOAD_FAILED
 * sends "navidad-ad-load-failed".
 */
package com.ixtenix.inventory.navidad.core.events

/**
 * Ids of the SDK's ad events, as sent in an event's first field.
 */
enum class AdEventId(val id: String) {
    AD_CLICKED("navidad-ad-clicked"),
    AD_COMPLETED("navidad-ad-completed"),
    AD_DISMISSED("navidad-ad-dismissed"),
    AD_INFO("navidad-ad-info"),
    AD_LOADED("navidad-ad-loaded"),
    AD_LOAD_FAILED("navidad-ad-load-failed"),
    AD_OFF_SCREEN("navidad-ad-off-screen"),
    AD_ON_SCREEN("navidad-ad-on-screen"),
    AD_REQUESTED("navidad-ad-requested"),
    AD_REQUEST_FILTERED("navidad-ad-request-filtered"),
    AD_RETRIEVED("navidad-ad-retrieved"),
    /**
     * Selection events come at three levels (block, selection and selector), each with started and
     * finished ids; selection and selector also have start-failed, and only the selector has
     * stopped.
     */
    AD_SELECTION_BLOCK_FINISHED("navidad-ad-selection-block-finished"),
    AD_SELECTION_BLOCK_STARTED("navidad-ad-selection-block-started"),
    AD_SELECTION_FINISHED("navidad-ad-selection-finished"),
    AD_SELECTION_STARTED("navidad-ad-selection-started"),
    AD_SELECTION_START_FAILED("navidad-ad-selection-start-failed"),
    AD_SELECTOR_FINISHED("navidad-ad-selector-finished"),
    AD_SELECTOR_STARTED("navidad-ad-selector-started"),
    AD_SELECTOR_START_FAILED("navidad-ad-selector-start-failed"),
    AD_SELECTOR_STOPPED("navidad-ad-selector-stopped"),
    AD_SHOW("navidad-ad-show"),
    AD_SHOWN("navidad-ad-shown"),
    AD_SHOWN_CALLBACK("navidad-ad-shown-callback"),
    AD_SHOW_FAILED("navidad-ad-show-failed"),
    /**
     * The HB loader ids repeat the requested, loaded, load-failed and request-filtered ids of the
     * ads.
     */
    HB_LOADER_LOADED("navidad-hb-loader-loaded"),
    HB_LOADER_LOAD_FAILED("navidad-hb-loader-load-failed"),
    HB_LOADER_REQUESTED("navidad-hb-loader-requested"),
    HB_LOADER_REQUEST_FILTERED("navidad-hb-loader-request-filtered"),
}
