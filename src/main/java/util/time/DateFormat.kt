/*
 * Shares one lazily created timestamp formatter, which takes the default locale at first use, and
 * provides a logger getter.
 */
package util.time

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import logging.facade.a_2
import logging.facade.c_2

val lazyDateFormat = lazy { createDateFormat() }
val dateFormat: DateFormat
    get() = lazyDateFormat.value

fun getFelisLogger(): a_2 = c_2.b("felis")
fun createDateFormat(): SimpleDateFormat {
    return SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss.SSS",
        Locale.getDefault()
    )
}

/**
 * SimpleDateFormat is not thread-safe, so every format call locks the shared instance.
 */
fun formatTimestamp(timestamp: Long): String = synchronized(dateFormat) { dateFormat.format(timestamp) }
