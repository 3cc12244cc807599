/*
 * Holds the application context for other tasks, falling back to the given context when
 * applicationContext is null.
 */
package tasks.config

import android.content.Context
import com.bugsnag.android.internal.a_2

internal class AppContextTask(
    context: Context,
    configuration: a_2,
) : ConfiguredTask(configuration) {

    private val underlying = context.applicationContext ?: context

    val appContext: Context
        get() = underlying
}
