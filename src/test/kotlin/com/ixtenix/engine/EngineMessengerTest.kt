package com.ixtenix.engine

import com.ixtenix.bridge.EngineActivity
import com.ixtenix.engine.messaging.EngineMessengerImplFactory
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.MainActivity
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The engine messenger as EngineComponent builds it: messages wait until the engine says it is
 * ready (readyToReceiveMessages) and the loading page is gone, then reach the engine in order.
 */
@RunWith(RobolectricTestRunner::class)
class EngineMessengerTest {

    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun probes() = UnityPlayer.messages.filter { it.method.startsWith("_Probe") }.map { it.method }

    @Test
    fun messagesWaitForTheEngineAndThePage() {
        StartApp.start()
        UnityPlayer.clearMessages()
        val activity = Robolectric.buildActivity(EngineActivity::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.loadingScreenPlaceholder))
        val messenger = EngineMessengerImplFactory.newInstance(
            activity, FelisLocator.performanceTracker, FelisLocator.config, activity,
            CoroutineScope(Dispatchers.Unconfined),
        )

        messenger.send("NativeInterface", "_Probe1", "")
        messenger.stop()
        messenger.send("NativeInterface", "_Probe2", "")
        assertEquals(emptyList<String>(), probes())

        messenger.clear()
        assertEquals(listOf("_Probe1", "_Probe2"), probes())
        messenger.send("NativeInterface", "_Probe3", "")
        assertEquals(listOf("_Probe1", "_Probe2", "_Probe3"), probes())
    }

    // MainActivity's messenger as the engine component wires it: sends made back to back from one
    // thread reach the engine in that order.
    @Test
    fun messagesSentBackToBackReachTheEngineInOrder() {
        StartApp.start()
        val activity = StartApp.mainActivity().also { controller = it }.get()
        UnityPlayer.clearMessages()
        val sent = (1..300).map { "_Probe$it" }
        sent.forEach { activity.getEngineMessenger().send("NativeInterface", it, "") }
        val deadline = System.currentTimeMillis() + 10_000
        while (probes().size < sent.size && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(sent, probes())
    }
}
