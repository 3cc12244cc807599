package com.a11.compliance.api

/**
 * The codes run 0 to 4 in declaration order, so each one equals its constant's ordinal.
 */
enum class AdvertisingIdImplementation(val value: Int) {
    /*
    0 - disable
    1 - auto
    2 - google
    3 - amazon
    4 - huawei
    */

    DISABLE(0),
    AUTO(1),
    GOOGLE(2),
    AMAZON(3),
    HUAWEI(4)
}
