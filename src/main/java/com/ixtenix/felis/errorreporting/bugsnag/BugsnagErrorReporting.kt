/*
 * Implements ErrorReporting by building a configuration from Android resources and start-up
 * preferences and passing it, with the context, to p.i. A background coroutine then measures load
 * time, registers a reporting-id observer and hands device values to p.a under "O7". The same
 * coroutine marks the start successful after five seconds. Every event passes through handleEvent,
 * which may save the session, set the ANR flag, add thread statistics, country code and app store
 * id, and remove some errors. Most other overrides forward directly to p.
 */
package com.ixtenix.felis.errorreporting.bugsnag

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.fragment.app.FragmentActivity
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.ThreadSendPolicy
import com.bugsnag.android.a1_2
import com.bugsnag.android.p
import com.bugsnag.android.y_2
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.felis.errorreporting.ErrorReporting
import com.ixtenix.felis.errorreporting.FelisErrorReportingBreadcrumbType
import di.FelisComponent
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class BugsnagErrorReporting : ErrorReporting {

    /**
     * Set only inside handleEvent and never cleared, so isAnrReported stays true for the rest of
     * the process once an ANR event is seen.
     */
    private val anrReported = AtomicBoolean(false)

    private val ioDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO

    /**
     * Built on first access; if the Dagger build throws, runCatching yields null and each ?. use
     * below silently skips its work.
     */
    private val services: BugsnagComponent? by lazy { createServices(this) }

    override val isAnrReported: Boolean
        get() = anrReported.get()

    override fun load(arg: Context) {
        val start = TimeSource.now()
        val preferences = BugsnagPreferences(arg)
        val config = y_2.J(arg).apply {
            k().apply {
                f(arg.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_anr))
                g(arg.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_ndk_crashes))
                h(arg.resources.getBoolean(R.bool.felis_error_reporting_bugsnag_report_unhandled_exceptions))
            }
            X(arg.resources.getInteger(R.integer.felis_error_reporting_bugsnag_max_breadcrumbs))
            g0(ThreadSendPolicy.UNHANDLED_ONLY)
            a0(100)
            h0(500L)
            // Passes true when the stored flag shows the previous launch never reached
            // markStartSuccessful.
            f0(
                !preferences.consumeLastStartSuccessful()
            )
            a { event -> handleEvent(this@BugsnagErrorReporting, event) }
        }
        // The configuration is fully assembled above before being passed here.
        p.i(arg, config)
        // Taken right after p.i, so the tracked "BugsnagLoad" time covers config building and p.i
        // but none of the coroutine work.
        val end = TimeSource.now()
        // load returns at once; everything below runs later, outside any lifecycle scope.
        GlobalScope.launch(Dispatchers.Default) {
            services?.performance?.track("BugsnagLoad", end - start)
            withContext(Dispatchers.Main) {
                services?.config?.observe { it.applyUpdate()?.reportingId }
                    ?.observeForever { reportingId ->
                        reportingId?.let { id ->
                            p.a("O7", "reportingId", id.split(".").last())
                        }
                    }
            }
            p.a("O7", "isH", services?.config?.environment()?.isH)
            withContext(ioDispatcher) {
                services?.appInfo?.certificateFingerprint()
                    ?.let { p.a("O7", "certificateFingerprint", it) }
                services?.appInfo?.uid()
                    ?.let { p.a("O7", "uid", it) }
                services?.appInfo?.deviceInfo?.webView
                    ?.let {
                        p.a(
                            "O7", "webView", mapOf(
                                "version" to it.version,
                                "package" to it.packageName
                            )
                        )
                    }
                // True only when the FLAG_EXTERNAL_STORAGE bit is set in applicationInfo.flags.
                p.a(
                    "O7",
                    "installedOnSdCard",
                    (arg.applicationInfo.flags and
                            ApplicationInfo.FLAG_EXTERNAL_STORAGE) ==
                            ApplicationInfo.FLAG_EXTERNAL_STORAGE
                )
                // A crash within about five seconds of load leaves the flag unmarked, so the next
                // load passes true to f0.
                delay(5_000)
                preferences.markStartSuccessful()
            }
        }
    }

    override fun isReportingEnabled(): Boolean? {
        // Falls back to false when p.d() or its b() is null, so this override never returns null.
        return p.d()?.b() ?: false
    }

    override fun getSettings(): ErrorReporting.Settings? {
        return null
    }

    override fun setSettings(errorReportingSettings: ErrorReporting.Settings) {
        // Not implemented
    }

    override fun reportNonFatalError(throwable: Throwable) {
        // With performance tracking available the report runs inside trackBlock and returns early,
        // so each throwable is reported exactly once on either path.
        services?.performance?.let { performance ->
            performance.trackBlock("BugsnagNotify") {
                reportThrowable(throwable)
            }
            return
        }
        reportThrowable(throwable)
    }

    override fun reportBreadcrumb(message: String) {
        p.e(message)
    }

    override fun addMetadata(section: String, key: String, metadata: Any) {
        p.a(section, key, metadata)
    }

    override fun addMetadataMap(section: String, metadata: Map<String, Any>) {
        p.b(section, metadata)
    }

    override fun leaveBreadcrumb(
        message: String,
        metadata: Map<String, Any>,
        type: FelisErrorReportingBreadcrumbType
    ) {
        // The enum name comes from upper-casing type's toString, e.g. "Navigation" becomes
        // "NAVIGATION"; valueOf throws IllegalArgumentException if no constant matches.
        p.f(message, metadata, BreadcrumbType.valueOf(type.toString().uppercase()))
    }

    override fun showCrashDialog(
        exception: Throwable?,
        showFeedbackForm: Boolean,
        fragmentActivity: FragmentActivity
    ) {
        // Not implemented
    }

    companion object {
        private fun createServices(reporting: BugsnagErrorReporting): BugsnagComponent? {
            return runCatching {
                DaggerBugsnagComponent
                    .builder()
                    .build(FelisComponent.getInstance())
            }.getOrNull()
        }

        private fun reportThrowable(error: Throwable) {
            p.h(error)
        }

        /**
         * Always returns true, and both runBlocking calls block whichever thread invokes this
         * callback.
         */
        private fun handleEvent(reporting: BugsnagErrorReporting, event: a1_2): Boolean {
            if (event.k()) {
                reporting.services?.session?.save()
            }
            // Only the first error in the list is checked.
            if (event.f().firstOrNull()?.b() == "ANR") {
                reporting.anrReported.set(true)
            }
            reporting.services?.threadStatistics?.let { threadStatistics ->
                runBlocking { event.addThreadStatistics(threadStatistics, GlobalScope) }
            }
            // A null or blank clientCountryCode falls back to the default locale's country, e.g.
            // "US" for en_US.
            val countryCode = runBlocking {
                (reporting.services?.config?.fetch()?.clientCountryCode?.takeIf {
                    it.isNotBlank()
                } ?: Locale.getDefault().country)
            }
            // May be null when services are missing, and is added as is.
            val appStoreId = reporting.services?.appInfo?.appStoreId()
            event.a("O7", "countryCode", countryCode)
            event.a("O7", "appStoreId", appStoreId)

            // Drop errors that carry no stack trace
            event.f().removeAll { error -> error.d().isEmpty() }
            return true
        }
    }
}
