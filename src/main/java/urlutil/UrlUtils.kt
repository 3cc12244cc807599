/*
 * String checks for URLs. One tests whether java.net.URL parses the string and converts it to a
 * URI, and two test for fixed internal prefixes or substrings.
 */
package urlutil

import java.net.URL

internal fun String.isValidUrl(): Boolean {
    return kotlin.runCatching {
        URL(this).toURI()
    }.isSuccess
}

internal fun String.isVideoGalleryUrl(): Boolean {
    return this.startsWith("o7internal://videogallery/jw")
}

internal fun String.isInternalUrl(): Boolean {
    return this.contains("o7internal")
}
