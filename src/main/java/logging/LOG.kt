package logging

import logging.facade.LoggerFactory
import logging.facade.Named

/**
 * Debug lines tagged with a marker; the message is built only when the line is written.
 */
object LOG {
    fun d(marker: Named, message: () -> String) {
        LoggerFactory.getLogger(marker.name).debug(marker, message())
    }
}
