/*
 * Maps each kind of shared content to its MIME type string.
 */
package com.ixtenix.felis.share.data

internal enum class ShareType(val value: String) {
    IMAGE(value = "image/*"),
    VIDEO(value = "video/mp4"),
    TEXT(value = "text/plain")
}
