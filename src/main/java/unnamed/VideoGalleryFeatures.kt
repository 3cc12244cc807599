/*
 * Holds the package logger and a check that is true only for "iap" or "cinema", so null gives
 * false.
 */
package unnamed

import logging.facade.Named
import logging.facade.NamedRegistry

internal val logger: Named = NamedRegistry.intern("VideoGalleryCore")

fun String?.isIapOrCinema(): Boolean {
    return this == "iap" || this == "cinema"
}
