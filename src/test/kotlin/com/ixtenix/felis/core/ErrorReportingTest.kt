/*
 * Checks that a crash reporter registered for ServiceLoader is loaded when the app starts and
 * receives what the FelisErrorReporting facade is given. RecordingErrorReporter records every call
 * in companion-level lists, because the loader creates the instance and the test never holds it.
 * The lists live as long as the JVM, so the test clears those it checks by content before calling
 * StartApp.start and reads the others only by their last element.
 */
package com.ixtenix.felis.core

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.errorreporting.ErrorReportingProvider
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.errorreporting.FelisErrorReportingBreadcrumbType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** A crash reporter found the way the app finds its reporters: through ServiceLoader. */
class RecordingErrorReporter : ErrorReportingProvider {
    /**
     * Copy-on-write lists let a reader iterate safely while another thread appends.
     */
    companion object {
        val loaded = CopyOnWriteArrayList<Context>()
        val breadcrumbs = CopyOnWriteArrayList<String>()
        val errors = CopyOnWriteArrayList<Throwable>()
        val metadata = CopyOnWriteArrayList<Pair<String, Any?>>()
        /**
         * This is the only recorded state handed back, through getErrorReportingSettings; it is
         * volatile, so a write from one thread is seen by readers on another.
         */
        @Volatile var settings: ErrorReportingProvider.ErrorReportingSettings? = null
    }
    override fun load(arg: Context) { loaded += arg }
    override fun reportNonFatalError(throwable: Throwable) { errors += throwable }
    override fun reportBreadcrumb(name: String) { breadcrumbs += name }
    /**
     * The metadata and type are dropped: only the name is kept, the same as for a plain
     * breadcrumb.
     */
    override fun reportBreadcrumbWithMetadata(name: String, metadata: Map<String, Any>, type: FelisErrorReportingBreadcrumbType) { breadcrumbs += name }
    override fun addMetadataMap(section: String, metadata: Map<String, Any?>) { Companion.metadata += section to metadata }
    override fun addMetadataValue(section: String, key: String, metadata: Any) { Companion.metadata += section to mapOf(key to metadata) }
    override fun sendLogs(throwable: Throwable?, isFatal: Boolean, fragmentActivity: FragmentActivity) = Unit
    override fun getErrorReportingSettings() = settings
    override fun setErrorReportingSettings(errorReportingSettings: ErrorReportingProvider.ErrorReportingSettings) { settings = errorReportingSettings }
    override fun wasAnrDetected() = false
    override fun isLastRunCrashed() = false
}

@RunWith(RobolectricTestRunner::class)
class ErrorReportingTest {

    @Test
    fun reportersLoadBeforeFelisStartsAndReceiveReports() {
        // errors is not cleared, because the test reads only its last element, which is the one
        // this test reports.
        RecordingErrorReporter.loaded.clear()
        RecordingErrorReporter.breadcrumbs.clear()
        val app = StartApp.start()

        // ErrorReportingInitProvider loaded the reporter with the app, before FelisInitProvider
        // ran, so the start-up breadcrumbs were recorded.
        assertSame(app, RecordingErrorReporter.loaded.last().applicationContext)
        // The list's toString is the failure message, so a failed run shows the breadcrumbs that
        // were recorded.
        assertTrue(RecordingErrorReporter.breadcrumbs.toString(),
            RecordingErrorReporter.breadcrumbs.containsAll(listOf("[FelisInitProvider] start", "[FelisInitProvider] end")))

        val e = IllegalStateException("boom")
        FelisErrorReporting.reportNonFatalError(e)
        assertSame(e, RecordingErrorReporter.errors.last())

        val settings = ErrorReportingProvider.ErrorReportingSettings(crashReportingEnabled = false, anrReportingEnabled = true)
        // The check compares with equals, not identity, so it holds whether the facade passes this
        // settings object on or a copy of it.
        FelisErrorReporting.setErrorReportingSettings(settings)
        // The settings go on to every reporter (the facade itself hands none back).
        assertEquals(settings, RecordingErrorReporter.settings)
    }
}
