package com.ixtenix.inventory.renderer.mraid

import kotlin.time.Duration.Companion.milliseconds

/**
 * Default MRAID timeout.
 */
val timeout = 50.milliseconds
