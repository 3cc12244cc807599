package com.ixtenix.felis.core.util

/**
 * Reported when an activity has no display and the default display is used instead.
 */
class DisplayNotAvailable : Exception("Activity has no display; the default display is used")
