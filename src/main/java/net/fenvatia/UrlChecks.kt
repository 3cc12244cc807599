/*
 * String checks: isValidUrl needs both URL and toURI to succeed, and the other two look for
 * o7internal text.
 */
package net.fenvatia

import java.net.URL

fun String.isValidUrl(): Boolean {
    return runCatching { URL(this).toURI() }.getOrNull() != null
}

fun String.isVideoGalleryUrl(): Boolean {
    return startsWith("o7internal://videogallery/jw")
}

fun String.isInternalUrl(): Boolean {
    return contains("o7internal")
}
