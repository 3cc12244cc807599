/*
 * Fans every error-reporting call out to a list of providers that is loaded once from a DI
 * component and held by this singleton. load must run first: until then the list is null, so
 * report and metadata calls do nothing and the query methods return false or null. Each call goes
 * to the providers in list order. Boolean queries use any, so they stop at the first provider that
 * answers true. Settings reads use the first non-null result, while settings writes go to every
 * provider.
 */
package com.ixtenix.felis.errorreporting

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.errorreporting.ErrorReporterComponent
import app.errorreporting.ErrorReporterSource

object FelisErrorReporting {
    private lateinit var component: ErrorReporterSource
    private var reportingProviders: List<ErrorReportingProvider>? = null

    /**
     * A provider answering null counts as not crashed. For example, a single provider returning
     * null gives false.
     */
    @JvmStatic
    fun isLastRunCrashed() = reportingProviders?.any { it.isLastRunCrashed() == true } ?: false


    /**
     * The tag is put in brackets before the message, so tag "Net" with message "timeout" is sent
     * as "[Net] timeout".
     */
    @JvmStatic
    fun reportBreadcrumb(tag: String, message: String) = reportBreadcrumb("[$tag] $message")

    @JvmStatic
    fun reportBreadcrumb(message: String) {
        reportingProviders?.forEach {
            it.reportBreadcrumb(message)
        }
    }

    @JvmStatic
    fun reportBreadcrumbWithMetadata(
        message: String,
        metadata: Map<String, Any>,
        type: FelisErrorReportingBreadcrumbType
    ) {
        reportingProviders?.forEach {
            it.reportBreadcrumbWithMetadata(
                message,
                metadata,
                type
            )
        }
    }

    @JvmStatic
    fun reportNonFatalError(e: Throwable) {
        reportingProviders?.forEach {
            it.reportNonFatalError(e)
        }
    }

    @JvmStatic
    fun addMetadata(section: String, metadata: Map<String, Any?>) {
        reportingProviders?.forEach {
            it.addMetadataMap(
                section,
                metadata
            )
        }
    }

    @JvmStatic
    fun addMetadata(section: String, key: String, metadata: Any) {
        reportingProviders?.forEach {
            it.addMetadataValue(
                section,
                key,
                metadata
            )
        }
    }

    @JvmStatic
    fun sendLogs(throwable: Throwable?, isFatal: Boolean, fragmentActivity: FragmentActivity) {
        reportingProviders?.forEach {
            it.sendLogs(throwable, isFatal, fragmentActivity)
        }
    }

    // Providers are queried; the first settings a provider returns are passed on
    fun getErrorReportingSettings(): ErrorReportingProvider.ErrorReportingSettings? {
        // The result is null before load, or when every provider returns null. The Bugly provider
        // always returns null.
        return reportingProviders?.firstNotNullOfOrNull { it.getErrorReportingSettings() }
    }

    fun setErrorReportingSettings(errorReportingSettings: ErrorReportingProvider.ErrorReportingSettings) {
        reportingProviders?.forEach { it.setErrorReportingSettings(errorReportingSettings) }
    }

    /**
     * Each call builds a new component and replaces the whole provider list. It is reached through
     * the bound reference in ErrorReportingInitProvider1.
     */
    internal fun load(context: Context) {
        component = ErrorReporterComponent.factory().create(context)
        reportingProviders = component.getReporters()
    }

    /**
     * This is false before load. It is true as soon as any provider reports an ANR.
     */
    fun wasAnrDetected(): Boolean = reportingProviders?.any { it.wasAnrDetected() } ?: false
}
