/*
 * Checks how analytics events travel from the core to an EventCallbacks receiver, and how
 * consent-collection payloads turn into tracked events. The first test hands a Recorder to the
 * batch sink, feeds events by four routes, and polls until they arrive, since delivery happens off
 * the test thread. The second test wraps the app's analytics store by delegation, overriding only
 * the session id and track, so the compliance listener's output can be read without a backend.
 */
package com.ixtenix.felis.core

import app.analytics.AnalyticsEvent
import app.context.PayloadInfo
import app.di2.FelisComponent2
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.compliance.AnalyticsComplianceListener
import com.ixtenix.felis.core.compliance.ComplianceEventMapper
import events.EventCallbacks
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsTest {

    /** Plays the engine's side: receives the events the core passes on. */
    private class Recorder : EventCallbacks {
        /**
         * Copy-on-write lists, because events are added from other threads while the test thread
         * reads them.
         */
        val attached = CopyOnWriteArrayList<AnalyticsEvent>()
        val detached = CopyOnWriteArrayList<AnalyticsEvent>()
        override fun load(data: Any?) = Unit
        override fun attach(event: AnalyticsEvent) { attached += event }
        /**
         * Only "enabled-group" is reported as a feature, which the last assertion reads back
         * through isTrackerEnabled.
         */
        override fun hasFeature(feature: String) = feature == "enabled-group"
        override fun detach(event: AnalyticsEvent) { detached += event }
    }

    /**
     * Polls every 20 ms on the test thread and fails with the awaited thing named after 5 s; the
     * main looper is never idled here.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    @Test
    fun eventsReachTheCallbacks() {
        StartApp.start()
        val component = FelisComponent2.instanceOrThrow()
        val recorder = Recorder()
        // This is the only place the recorder is passed to the core, so every event below reaches
        // it through this empty flush.
        component.analyticsBatchSink.flush(recorder, emptyList())

        component.analytics.track(AnalyticsEvent("grp", "direct"))
        component.analyticsBatchSink.trackInternal(AnalyticsEvent("grp", "internal"))
        // Engine batches arrive as JSON and are parsed into events.
        component.analyticsBatchSink.storeBatch("""{"gid":"game","eid":"level-up","rts":1234}""".toByteArray())
        // A program job emits its own event: choosing a country.
        runBlocking { component.countryManager.setUserCountryCodeOverride("DE") }

        // The country event is awaited separately below, because it can arrive after these three.
        waitFor("events") { recorder.detached.size >= 2 && recorder.attached.isNotEmpty() }
        // Only trackInternal leads to attach; track and storeBatch both end in detach.
        assertEquals(listOf("internal"), recorder.attached.map { it.eventId })
        val byId = recorder.detached.associateBy { it.eventId }
        assertEquals("grp", byId.getValue("direct").groupId)
        // The batch's "rts" field becomes the event's timeStamp.
        assertEquals(1234L, byId.getValue("level-up").timeStamp)
        waitFor("country event") { recorder.detached.any { it.eventId == "country-select" } }
        val country = recorder.detached.first { it.eventId == "country-select" }
        assertEquals("settings", country.groupId)
        assertEquals("DE", country.param1)
        assertEquals(true, component.analytics.isTrackerEnabled("enabled-group"))
    }

    // A completed consent collection reaches analytics with the tracker's session id in its data, past
    // surrounding whitespace; empty data goes on as it came.
    @Test
    fun aCompletedCollectionGetsTheSessionId() {
        StartApp.start()
        val tracked = CopyOnWriteArrayList<AnalyticsEvent>()
        // Every other AnalyticsStore call goes to the app's real store.
        val store = object : AnalyticsStore by FelisComponent2.instanceOrThrow().analytics {
            override fun getSessionId() = "s1"
            override fun track(event: AnalyticsEvent) { tracked += event }
        }
        // Builds payloads that differ only in their data string.
        fun completed(json: String) = object : PayloadInfo {
            override fun getGroupId() = "compliance"
            override fun getType() = "pref-collection-completed"
            override fun getData() = json
            override fun getTimestamp() = 1L
            override fun getDuration() = 0L
            override fun getTitle(): String? = null
            override fun getStartTime(): Long? = null
            override fun getExpiry(): Long? = null
            override fun getLabel(): String? = null
            override fun getUrl(): String? = null
            override fun isEnabled() = true
            override fun isVisible() = false
        }
        // The listener and its mapper share the one store, so both see session id "s1" and record
        // into the same list.
        val listener = AnalyticsComplianceListener(store, ComplianceEventMapper(store))
        listener.onEvent(completed(" {\"cMV\":\"6.3.6\"}\n"))
        listener.onEvent(completed(""))
        // The session id is inserted as the first field after the opening brace while the leading
        // space and trailing newline stay; the empty payload is tracked unchanged.
        assertEquals(listOf(" {\"firebaseId\":\"s1\",\"cMV\":\"6.3.6\"}\n", ""), tracked.map { it.data })
    }
}
