/*
 * Maps the provider interface onto the Bugly SDK. Breadcrumbs and logs go to BuglyLog, and errors
 * and metadata go to CrashReport. load stores the context and starts a background coroutine that
 * tags reports with the device id, country, user flag and reporting id. It also installs a crash
 * callback and then initialises CrashReport. The DI component is created lazily on first use. If
 * creating it fails, the background tagging and the crash callback do nothing. Settings calls are
 * ignored, and ANR detection always answers false.
 */
package com.ixtenix.felis.errorreporting.bugly

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import app.di2.FelisComponent2
import com.ixtenix.felis.errorreporting.ErrorReportingProvider
import com.ixtenix.felis.errorreporting.FelisErrorReportingBreadcrumbType
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BuglyErrorReporting: ErrorReportingProvider {

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    lateinit var context: Context

    /**
     * The lazy value is computed once and cached, including a null from a failed build, so
     * creation is never retried.
     */
    private val componentLazy = lazy { createComponent(this) }

    fun getComponent(): BuglyComponent? = componentLazy.value

    override fun getErrorReportingSettings(): ErrorReportingProvider.ErrorReportingSettings? = null

    override fun setErrorReportingSettings(errorReportingSettings: ErrorReportingProvider.ErrorReportingSettings) = Unit

    override fun wasAnrDetected(): Boolean = false

    override fun isLastRunCrashed(): Boolean? = CrashReport.isLastSessionCrash()

    /**
     * load must have set context first. Keys take the form "[section]key", so section "app" with
     * key "ver" becomes "[app]ver". A null value is stored as the string "null".
     */
    override fun addMetadataMap(section: String, metadata: Map<String, Any?>) {
        metadata.forEach {
            CrashReport.putUserData(context, "[$section]" + it.key, it.value.toString())
        }
    }

    override fun sendLogs(throwable: Throwable?, isFatal: Boolean, fragmentActivity: FragmentActivity) {
        // The stack trace is logged at warning level under the tag "sendLogs". A null throwable
        // logs null.
        BuglyLog.w("sendLogs", throwable?.stackTraceToString())
    }

    override fun reportBreadcrumb(message: String) {
        BuglyLog.d("breadcrumb", message)
    }

    override fun reportNonFatalError(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
    }

    override fun addMetadataValue(section: String, key: String, metadata: Any) {
        CrashReport.putUserData(context, "[$section]$key", metadata.toString())
    }

    override fun reportBreadcrumbWithMetadata(message: String, metadata: Map<String, Any>, type: FelisErrorReportingBreadcrumbType) {
        BuglyLog.d("breadcrumb", "type: $type message: $message data: $metadata")
    }

    override fun load(arg: Context) {
        context = arg

        // Component creation and the uid fetch run on the IO dispatcher. initCrashReport below
        // does not wait for them, so these values may be set after Bugly has started.
        GlobalScope.launch(Dispatchers.IO) {
            val component = getComponent() ?: return@launch
            val context = arg
            CrashReport.setDeviceId(context, component.info.fetchUid())

            // A missing or blank clientCountryCode falls back to the default locale's country. For
            // example, "" in a US locale gives "US".
            CrashReport.putUserData(
                context,
                "countryCode",
                component.config.getGeneral()?.clientCountryCode?.ifBlank { null }
                    ?: Locale.getDefault().country
            )

            // Without a user config the stored value is the string "null".
            CrashReport.putUserData(
                context,
                "isH",
                component.config.getUser()?.isH.toString()
            )

            // Observed with no lifecycle owner (on the main thread, as LiveData requires), so the
            // reporting id is updated for the rest of the process; null values are skipped.
            withContext(Dispatchers.Main) {
                component.config.subscribeTo { it.getAnalytics()?.reportingId }.observeForever {
                    it?.let {
                        CrashReport.putUserData(context, "reportingId", it.toString())
                    }
                }
            }
        }

        // Adds the app channel and device model to the report when a crash is handled
        val strategy = CrashReport.UserStrategy(context)
        strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
            override fun onCrashHandleStart(
                crashType: Int,
                errorType: String,
                errorMessage: String,
                errorStack: String
            ): Map<String, String> {
                // If the component is missing, nothing is set. In either case the callback adds no
                // extra fields to the report.
                getComponent()?.let { component ->
                    val info = component.info.deviceInfo
                    CrashReport.setAppChannel(context, component.info.buildFlavor)
                    CrashReport.setDeviceModel(context, info.model)
                }
                return emptyMap()
            }
        })

        // The app id is read from string resources, and the strategy passed here carries the crash
        // callback above.
        CrashReport.initCrashReport(arg, arg.getString(R.string.felis_bugly_app_id), false, strategy)
    }

    companion object {
        /**
         * runCatching turns any failure into null, including an exception from
         * FelisComponent2.instanceOrThrow.
         */
        private fun createComponent(reporting: ErrorReportingProvider): BuglyComponent? = runCatching {
            BuglyComponent2.builder()
                .create(FelisComponent2.instanceOrThrow())
        }.getOrNull()
    }
}
