package com.ixtenix.engine

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import app.di.PermissionsBindingFactory
import app.di2.FelisComponent2
import com.ixtenix.bridge.EngineActivity
import com.ixtenix.engine.messaging.EngineMessengerImpl
import com.ixtenix.engine.messaging.EngineMessengerImplFactory
import com.ixtenix.engine.notifications.NotificationBindingImpl
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.ixtenix.felis.navigation.extension.getNavigation
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The device-feature bindings as the program's factories build them, answering the engine.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceFeaturesTest {

    private fun engineActivity(): Pair<EngineActivity, EngineMessengerImpl> {
        StartApp.start()
        UnityPlayer.clearMessages()
        val activity = Robolectric.buildActivity(EngineActivity::class.java).setup().get()
        val messenger = EngineMessengerImplFactory.newInstance(
            activity, FelisLocator.performanceTracker, FelisLocator.config, activity,
            CoroutineScope(Dispatchers.Unconfined),
        )
        messenger.clear()
        return activity to messenger
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun permissionStateFollowsTheSystemGrant() {
        val (activity, messenger) = engineActivity()
        val binding = PermissionsBindingFactory.providePermissionsBinding(
            activity, messenger, FelisComponent2.instanceOrThrow().jsonParser,
        )
        // As MainActivity does: the navigation views go into their placeholder first.
        activity.getNavigation().attachToContainer(
            activity.findViewById<ViewGroup>(R.id.felisNavigationPlaceholder)!!, R.id.loadingScreenPlaceholder,
        )
        binding.attachActivity(activity)

        // Denied and never asked: it may still be requested (AVAILABLE_TO_REQUEST); granted: GRANTED.
        assertEquals(2, binding.getPermissionState("Microphone"))
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertEquals(1, binding.getPermissionState("Microphone"))
    }

    @Test
    fun remindersFromTheEngineAreScheduledAndCleared() {
        val (activity, _) = engineActivity()
        val binding = NotificationBindingImpl(
            activity, FelisLocator.analytics, FelisLocator.localNotifications,
            CoroutineScope(Dispatchers.Unconfined),
        )
        val alarms = shadowOf(activity.application.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val inAMinute = System.currentTimeMillis() + 60_000
        binding.setReminders("""[{"id":"a","text":"Come back","fireTime":$inAMinute,"playSound":false,"internalId":0}]""")
        waitFor("scheduled alarm") { alarms.scheduledAlarms.map { it.triggerAtMs } == listOf(inAMinute) }

        binding.clearReminders()
        waitFor("cleared alarms") { alarms.scheduledAlarms.isEmpty() }
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
