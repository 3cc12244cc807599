/*
 * Pairs each tracking event constant with its exact event name string, and looks up the constant
 * that matches a given name.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.impl.vast.parser.model

enum class TrackingEvent(val event: String) {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    SKIP("skip"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    RESUME("resume"),
    REWIND("rewind"),
    FULLSCREEN("fullscreen"),
    EXPAND("expand"),
    COLLAPSE("collapse"),
    CLOSE("close"),
    ACCEPT_INVITATION("acceptInvitation");

    companion object {
        /**
         * The lookup compares the given name to each constant's event string, exactly and case by
         * case, in declaration order, so "Start" finds nothing and the call returns null instead
         * of throwing.
         */
        @JvmStatic
        fun getTrackingEventForValue(value: String): TrackingEvent? =
            values().firstOrNull { value == it.event }
    }
}
