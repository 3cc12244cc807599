package com.ixtenix.inventory.navidad.core.storage.observers

/**
 * What observers of the ad storage and of the app's lifecycle are told about.
 */
enum class AdObserverActions {
    AD_UNIT_RESULT_ADDED_TO_STORAGE,
    AD_UNIT_RESULT_STATE_CHANGED,
    CLIENT_LIFECYCLE_START,
    CLIENT_LIFECYCLE_STOP,
}
