/*
 * Builds the analytics event for opening a gallery screen, holding the previous screen's time and
 * name, the new screen's name and the sequence number.
 */
package com.ixtenix.felis.videogallery.core.tracker

import app.analytics.AnalyticsEvent

class ScreenOpenEvent(elapsedTime: Long?, previousScreen: String?, currentVGScreen: String, sequenceId: Long) : AnalyticsEvent(
    eventCategory = "vg",
    eventAction = "screen-open",
    elapsedTime = elapsedTime,
    screenContent = previousScreen,
    videoUrl = currentVGScreen,
    sequenceNumber = sequenceId
)
