/*
 * Supplies wall-clock milliseconds plus a slice that wraps every 10^7 ms, so 12,345,678,901 gives
 * 5,678,901.
 */
package com.ixtenix.inventory.navidad.core.selection

import kotlin.math.pow

class SystemTimeSource : TimeSource {
    // Current time in milliseconds, reduced modulo 10^7
    override fun currentTimeSlice(): Long =
        currentTimeMillis() % 10.0.pow(7).toLong()
    override fun currentTimeMillis(): Long =
        System.currentTimeMillis()
}
