/*
 * Declares two clock readings, full milliseconds and a reduced time slice, for implementations to
 * supply.
 */
package com.ixtenix.inventory.navidad.core.selection

interface TimeSource {
    fun currentTimeSlice(): Long
    fun currentTimeMillis(): Long
}
