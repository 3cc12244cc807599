/*
 * Looks up the logger named navidad from LoggerFactory on every read.
 */
package app.navidad

import logging.facade.Logger2
import logging.facade.LoggerFactory

object NavidadSource {

    val navidad: Logger2
        get() {
            return LoggerFactory.getLogger("navidad")
        }
}
