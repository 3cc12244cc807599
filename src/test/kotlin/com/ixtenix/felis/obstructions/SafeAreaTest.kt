/*
 * Starts the app, builds an activity with activity contexts enabled, and attaches its obstructions
 * controller to a fresh root view. It builds the binding over a messenger that forwards to
 * UnityPlayer. The test then checks that the first message targets NativeInterface and that the
 * last one sent matches the binding's answer to a query.
 */
package com.ixtenix.felis.obstructions

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.di2.FelisComponent2
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.engine.obstructions.DisplayObstructionsBindingFactory
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.ui.obstructions.ObstructionsProvider
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The safe area as the engine reaches it: the activity's controller from ObstructionsProvider,
 * the binding built as the engine component builds it.
 */
@RunWith(RobolectricTestRunner::class)
class SafeAreaTest {

    /**
     * send passes its three strings to UnityPlayer.UnitySendMessage as target, method and message,
     * which the test reads back from UnityPlayer.messages. clear and stop do nothing.
     */
    private val messenger = object : EngineMessengerApi {
        override fun clear() {}
        override fun send(str: String, str2: String, str3: String) = UnityPlayer.UnitySendMessage(str, str2, str3)
        override fun stop() {}
    }

    @Test
    fun safeAreaReachesTheEngineAndAnswersQueries() {
        val app = StartApp.start()
        // Clearing the recorded messages leaves only those sent during this test.
        UnityPlayer.messages.clear()
        // An activity context with a display, as on a device (the activity reads its display).
        System.setProperty("robolectric.createActivityContexts", "true")
        // The finally block clears the property even if setup throws, so later activities in the
        // process are built without activity contexts.
        val activity = try {
            Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
        val obstructions = ObstructionsProvider.getController(activity)
        val root = FrameLayout(activity)
        activity.setContentView(root)
        // The root is attached to the controller before the binding is built. onAttachedToWindow
        // is called by hand only after the binding exists.
        obstructions.attachView(root)
        val binding = DisplayObstructionsBindingFactory.newInstance(
            obstructions, FelisComponent2.getInstance(app).jsonParser, messenger, activity,
            activity.lifecycleScope, Dispatchers.Main
        )
        obstructions.onAttachedToWindow()
        // Twenty rounds of idle plus a 20 ms sleep give about 400 ms for work on other threads to
        // post back to the main looper.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        // first() below throws if no change message was sent at all.
        val sent = UnityPlayer.messages.filter { it.method == "_OnDisplayObstructionsInfoChange" }
        assertEquals("NativeInterface", sent.first().target)
        val info = JSONObject(binding.getDisplayObstructionsInfo())
        // Both sides are re-serialized through JSONObject, so only content is compared, not the
        // original formatting.
        assertEquals(JSONObject(sent.last().message).toString(), info.toString())
        // Robolectric's display is expected to give a zero top inset and no obstructions.
        assertEquals(0, info.getJSONObject("safeArea").getInt("top"))
        assertEquals(0, info.getJSONArray("obstructions").length())
    }
}
