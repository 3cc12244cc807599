/*
 * Defines three product kinds, each with a fixed integer code.
 */
package com.ixtenix.engine.billing.message

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this enum.
 */
@Keep
enum class ProductType(val value: Int) {

    Consumable(0),
    NonConsumable(1),
    Subscription(2)
}
