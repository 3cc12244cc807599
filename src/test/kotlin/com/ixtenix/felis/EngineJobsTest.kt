/*
 * Starts the app and MainActivity before each test, then calls the activity's engine-facing
 * methods. It checks the intents they start, the messages sent to the engine, the records the
 * Bugly SDK stores, and the events and parental-mode changes passed to analytics trackers. open()
 * drains activity starts left over from launch, so started() returns only screens a test's own
 * call opened. settle() and started() pump the main looper with short real sleeps because some
 * jobs finish on background threads.
 */
package com.ixtenix.felis

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import app.analytics.AnalyticsEvent
import app.di2.FelisComponent2
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTracker
import com.tencent.bugly.crashreport.CrashReport
import com.unity3d.player.UnityPlayer
import events.EventCallbacks
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The engine's own calls on MainActivity: the screens they start, the reports and events they hand on. */
@RunWith(RobolectricTestRunner::class)
class EngineJobsTest {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    /**
     * Four rounds of 500 ms main-looper time, each followed by 50 ms of real sleep, giving 2 s of
     * looper time and 200 ms of real time.
     */
    private fun settle() = repeat(4) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(50)
    }

    /** The next screen the activity starts (some jobs start it from a background executor). */
    private fun started(): Intent {
        // Polls up to 50 times, settling between tries, and returns the first queued started
        // intent; each read takes that intent off the queue.
        repeat(50) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            settle()
        }
        throw AssertionError("nothing started")
    }

    /**
     * Unlike the payload lists elsewhere, this returns whole message records, so callers count
     * them.
     */
    private fun sentToEngine(method: String) = UnityPlayer.messages.filter { it.method == method }

    @Before
    fun open() {
        StartApp.start()
        UnityPlayer.clearMessages()
        controller = StartApp.mainActivity()
        activity = controller.get()
        settle()
        // Consumes every intent started during launch; the loop body is empty because each read
        // removes one.
        while (shadowOf(activity).nextStartedActivity != null) Unit
    }

    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    // A mail link has no query to read an app id from; it still opens.
    @Test
    fun aMailLinkOpens() {
        activity.openUrl("mailto:support@example.com")
        assertEquals("mailto:support@example.com", started().dataString)
    }

    @Test
    fun urlsAndHtmlPagesOpen() {
        activity.openUrl("https://example.com/page?id=com.example.game")
        val view = started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com/page?id=com.example.game", view.dataString)

        // A page the game does not list: the engine hears the dialog was cancelled.
        activity.showNativeHtml("credits")
        // Lets the cancellation reach the engine before the count is checked; exactly one message
        // is expected.
        settle()
        assertEquals(1, sentToEngine("_NativeDialogCancelled").size)
    }

    @Test
    fun shareHomeAndAppInfoStartTheirScreens() {
        activity.openShareDialog("Tell a friend", "Come and play", null)
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, and !! throws if it carries none.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Come and play", send.getStringExtra(Intent.EXTRA_TEXT))

        activity.pauseToHome()
        val home = started()
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))

        activity.openAppInfoDialog()
        val info = started()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.action)
        assertEquals(Uri.parse("package:${activity.packageName}"), info.data)
    }

    /** The errors the Bugly SDK keeps to upload, each with its log (a zip at the record's end). */
    private fun buglyReports(): List<String> =
        SQLiteDatabase.openDatabase("${StartApp.buglyDatabase.path}_", null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("select _dt from t_cr", null).use { c -> List(c.count) { c.moveToNext(); c.getBlob(0) } }
        }.map { record ->
            val text = String(record, Charsets.ISO_8859_1)
            // Decoding as ISO-8859-1 maps each byte to one char, so the marker's indexOf offset is
            // also the byte offset where the archive starts; the first entry's bytes are decoded
            // and appended to the record's text.
            text + ZipInputStream(record.inputStream(text.indexOf("PK\u0003\u0004"), record.size)).apply { nextEntry }.readBytes().decodeToString()
        }

    @Test
    fun errorReportsAndLogsReachBugly() {
        activity.addErrorReportingMetadata("player", """{"level":3}""")
        activity.addErrorReportingMetadata("player", "skin", "gold")
        // The JSON number 3 comes back as "3.0", and each key is stored as the group name in
        // brackets followed by the field name.
        assertEquals("3.0", CrashReport.getUserData(activity, "[player]level"))
        assertEquals("gold", CrashReport.getUserData(activity, "[player]skin"))

        activity.reportBreadcrumb("entered shop")
        activity.reportBreadcrumbWithMetadata("bought hat", """{"price":5}""", "User")
        activity.startSendingLogsViaEmail("support@example.com", "Logs", "", null)
        settle()
        activity.reportNonFatalError("engine failed", arrayOf("Game.Update (at Game.cs:12)"))
        // The SDK keeps the error with the player's data and the log, to upload.
        val report = (1..20).firstNotNullOf { settle(); buglyReports().firstOrNull { "engine failed" in it } }
        // Every expected piece must appear in that one record: the stack frame, the metadata, both
        // breadcrumbs and the sendLogs log line.
        listOf("Game.Update", "[player]skin", "D breadcrumb: entered shop", "D breadcrumb: type: User message: bought hat data: {price=5.0}",
            "W sendLogs: null").forEach { assertTrue(it, it in report) }
    }

    @Test
    fun logsGoByEmailOnlyWithAMailApp() {
        // With no app resolving a mailto view intent the answer is false; registering one resolver
        // for that intent makes it true.
        assertFalse(activity.canSendEmail())
        val mailto = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:test@test.com?subject=test&body=test"))
        val mailApp = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "Compose" }
        }
        shadowOf(activity.packageManager).addResolveInfoForIntent(mailto, mailApp)
        assertTrue(activity.canSendEmail())
    }

    @Test
    fun inlineInstallFallsBackToTheStorePage() {
        activity.launchInlineInstall("com.example.game", "https://example.com/store?id=com.example.game")
        val store = started()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://example.com/store?id=com.example.game", store.dataString)
    }

    /** Plays the engine's event sink and one outside tracker. */
    private class Recorder : EventCallbacks, ExternalTracker {
        val events = CopyOnWriteArrayList<AnalyticsEvent>()
        val parentalMode = CopyOnWriteArrayList<Boolean>()
        override fun load(data: Any?) = Unit
        override fun attach(event: AnalyticsEvent) = Unit
        /**
         * detach is the only callback that records an event; attach and load are ignored.
         */
        override fun detach(event: AnalyticsEvent) { events += event }
        override fun hasFeature(feature: String) = true
        override val sessionId: String? = null
        override fun setConsentGiven(consent: Boolean) = Unit
        /**
         * Records every parental-mode change in call order.
         */
        override fun setParentalModeActive(active: Boolean) { parentalMode += active }
        override fun setMetadata(event: app.analytics2.AnalyticsEvent) = Unit
    }

    @Test
    fun analyticsBatchesAndParentalModeReachTheTrackers() {
        val recorder = Recorder()
        // The recorder serves as both the event sink and the only external tracker.
        FelisComponent2.instanceOrThrow().analyticsBatchSink.flush(recorder, listOf(recorder))
        activity.addBqEvent("""{"gid":"game","eid":"level-up","rts":1234}""".toByteArray())
        activity.onEnterParentalMode()
        activity.onExitParentalMode()
        // Waits up to 2 s of real time for the first event, without pumping the looper.
        repeat(100) { if (recorder.events.isEmpty()) Thread.sleep(20) }
        assertEquals("level-up", recorder.events.single().eventId)
        // Enter, then exit, in that order.
        assertEquals(listOf(true, false), recorder.parentalMode.toList())
    }
}
