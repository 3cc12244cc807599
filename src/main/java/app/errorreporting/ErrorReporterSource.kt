/*
 * Supplies error reporting providers; the nested Factory builds a source from a Context.
 */
package app.errorreporting

import android.content.Context
import com.ixtenix.felis.errorreporting.ErrorReportingProvider

interface ErrorReporterSource {

    fun getReporters(): List<ErrorReportingProvider>

    interface Factory {
        fun create(context: Context): ErrorReporterSource
    }
}
