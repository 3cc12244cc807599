/*
 * Maps two device kinds, phone and tablet, to fixed integer codes.
 */
package com.ixtenix.felis.core.rtb.dto

/**
 * The value field holds each constant's integer code.
 */
enum class RtbDeviceType(val value: Int) {
    PHONE(4), TABLET(5)
}
