/*
 * Formats epoch-millisecond timestamps as date-time strings through one shared, lazily built
 * formatter. Access to it is locked because SimpleDateFormat keeps mutable state.
 */
package app.locator

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import app.logging2.Logger2
import app.logging2.ServiceRegistry

object TimestampFormats {

    val formatter: DateFormat by lazy { createFormatter() }

    fun logger(): Logger2 = ServiceRegistry.cacheFor("felis")

    fun formatTimestamp(timestamp: Long): String {
        // Locked because callers on different threads share the one formatter, and the Long is
        // taken as milliseconds since the epoch.
        val date = synchronized(formatter) { formatter.format(timestamp) }
        return date
    }

    private fun createFormatter(): SimpleDateFormat {
        val iso8601Format = "yyyy-MM-dd HH:mm:ss.SSS"
        // The default locale and time zone are captured when the formatter is first used.
        val locale = Locale.getDefault()
        val formatter = SimpleDateFormat(iso8601Format, locale)
        return formatter
    }
}
