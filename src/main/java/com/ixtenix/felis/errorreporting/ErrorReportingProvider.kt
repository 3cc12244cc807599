package com.ixtenix.felis.errorreporting

import android.content.Context
import androidx.fragment.app.FragmentActivity
import callback.Loader

/**
 * Loaded with a Context; FelisErrorReporting passes each call on to every provider in its list, in
 * order.
 */
interface ErrorReportingProvider : Loader<Context> {

    /**
     * Report any non fatal error
     */
    fun reportNonFatalError(throwable: Throwable)

    /**
     * Log a custom breadcrumb
     */
    fun reportBreadcrumb(message: String)

    /**
     * Log a custom breadcrumb
     */
    fun reportBreadcrumbWithMetadata(
        message: String,
        metadata: Map<String, Any>,
        type: FelisErrorReportingBreadcrumbType
    )

    /**
     * Add custom metadata map
     */
    fun addMetadataMap(section: String, metadata: Map<String, Any?>)

    /**
     * Add custom metadata value
     */
    fun addMetadataValue(section: String, key: String, metadata: Any)

    /**
     * Sends logs
     */
    fun sendLogs(throwable: Throwable?, isFatal: Boolean, fragmentActivity: FragmentActivity)

    /**
     * Get error reporting settings
     */
    fun getErrorReportingSettings(): ErrorReportingSettings?

    /**
     * Set error reporting settings
     */
    fun setErrorReportingSettings(errorReportingSettings: ErrorReportingSettings)

    /**
     * Was anr detected
     */
    fun wasAnrDetected(): Boolean

    /**
     * Was last run crashed
     */
    fun isLastRunCrashed(): Boolean?

    data class ErrorReportingSettings(
        val crashReportingEnabled: Boolean?,
        val anrReportingEnabled: Boolean?
    )
}
