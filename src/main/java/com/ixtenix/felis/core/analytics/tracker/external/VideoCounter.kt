/*
 * Contract for a counter whose increment call returns an Int count.
 */
package com.ixtenix.felis.core.analytics.tracker.external

interface VideoCounter {

    fun incrementVideoCount(): Int
}
