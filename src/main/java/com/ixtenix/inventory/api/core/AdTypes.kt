package com.ixtenix.inventory.api.core

/**
 * The id string can differ from the constant name, for example REWARDED is "video" and NATIVE is
 * "ixbenia".
 */
enum class AdTypes(val id: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("video"),
    NATIVE("ixbenia"),
    MREC("mrec"),
    SPLASH("splash"),
    HOT_SPLASH("hotsplash"),
    AUTO_NEWS("zenmevia"),
    MANUAL_NEWS("talbevio"),
    GAME_WALL_GRID("ixbenia-grid"),
    DREAM_BUBBLE("ixbevan");

    /**
     * Returns true only if this value is among the arguments, and false when none are passed.
     */
    fun isAnyOf(vararg adTypes: AdTypes) = when (adTypes.firstOrNull { it == this }) {
        null -> false
        else -> true
    }
}
