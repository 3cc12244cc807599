/*
 * Pairs banner size names with mutable width and height dp values.
 */
package com.ixtenix.inventory.api.core

enum class BannerAdSizes(@JvmField var widthDp: Int, @JvmField var heightDp: Int) {
    NORMAL(320, 50),
    SMART(-1, 50),
    FIT_PARENT(-1, -1),
    MAX_ADAPTIVE(-1, -1)
}
