/*
 * Settings analytics event for a chosen country, carrying the code as its first parameter.
 */
package com.ixtenix.felis.core.countrymanager

import app.analytics.AnalyticsEvent

internal class CountrySelectEvent(country: String) : AnalyticsEvent(
    groupId = "settings",
    eventId = "country-select",
    alwaysEnabled = true,
    param1 = country,
)
