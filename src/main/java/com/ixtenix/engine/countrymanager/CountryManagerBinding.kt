/*
 * Engine calls to read and set the user's country-code override; Java callers of either getter
 * must handle InterruptedException.
 */
package com.ixtenix.engine.countrymanager

interface CountryManagerBinding {
    @Throws(InterruptedException::class)
    fun getUserCountryCodeOverride(): String

    @Throws(InterruptedException::class)
    fun mustShowCountryCodeOverride(): Boolean

    fun setUserCountryCodeOverride(countryCode: String)
}
