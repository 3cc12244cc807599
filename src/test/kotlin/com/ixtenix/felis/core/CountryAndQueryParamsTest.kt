package com.ixtenix.felis.core

import app.di2.FelisComponent2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountryAndQueryParamsTest {

    @Test
    fun countryOverrideWinsAndQueryParamsDescribeTheApp() {
        StartApp.start()
        val component = FelisComponent2.instanceOrThrow()

        val countries = component.countryManager
        runBlocking {
            // No config yet: no country from the backend, and the user may choose one.
            assertNull(countries.getRemoteConfigCountryCode())
            assertTrue(countries.isCountryCodeOverrideEnabled())
            assertNull(countries.getUserChosenCountryCode())

            countries.setUserCountryCodeOverride("DE")
            assertEquals("DE", countries.getUserCountryCodeOverride())
            assertEquals("DE", countries.getUserChosenCountryCode())
        }
        // The choice is kept in the core preferences.
        assertEquals("DE", FelisLocator.countryManager.let { runBlocking { it.getUserCountryCodeOverride() } })

        // Common query params of outgoing requests carry the app, uid and device facts.
        val params = component.commonQueryParamsProvider.generateParams(null, "uid-1")
        assertEquals("uid-1", params["u"])
        assertEquals("com.ixtenix.talkingtomgoldrun", params["aId"])
        assertEquals("1.0", params["sSF"])
        assertTrue(params.keys.toString(), params.keys.containsAll(listOf("aV", "p", "lV", "lC", "cCF", "dM", "oV", "tZO", "sdk", "dW", "dH")))
    }
}
