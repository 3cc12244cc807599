/*
 * Names the advertising-ID sources, each paired with a fixed integer value from 0 to 4.
 */
package com.ixtenix.compliance.api

enum class AdvertisingIdImplementation(
    val value: Int,
) {
    DISABLE(0),
    AUTO(1),
    GOOGLE(2),
    AMAZON(3),
    HUAWEI(4),
}
