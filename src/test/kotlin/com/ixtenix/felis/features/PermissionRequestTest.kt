package com.ixtenix.felis.features

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import app.di.PermissionsBindingFactory
import app.di2.FelisComponent2
import com.ixtenix.bridge.EngineActivity
import com.ixtenix.engine.R
import com.ixtenix.engine.messaging.EngineMessengerImplFactory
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

@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> poll(get: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; engine got ${UnityPlayer.messages}")
    }

    /** Asks through the system dialog and answers it; returns what the engine receives. */
    private fun requestAnswered(id: String, manifest: String, grant: Boolean): String {
        StartApp.start()
        val activity = Robolectric.buildActivity(EngineActivity::class.java).setup().get()
        val messenger = EngineMessengerImplFactory.newInstance(
            activity, FelisLocator.performanceTracker, FelisLocator.config, activity,
            CoroutineScope(Dispatchers.Unconfined),
        )
        messenger.clear()
        messenger.stop()
        UnityPlayer.clearMessages()
        val binding = PermissionsBindingFactory.providePermissionsBinding(
            activity, messenger, FelisComponent2.instanceOrThrow().jsonParser,
        )
        activity.getNavigation().attachToContainer(
            activity.findViewById<ViewGroup>(R.id.felisNavigationPlaceholder)!!, R.id.loadingScreenPlaceholder,
        )
        binding.attachActivity(activity)
        binding.requestCrucialPermission(id, false, false)
        // The request opens SystemPermissionFragment, which asks the system.
        val asked = poll { shadowOf(activity).lastRequestedPermission }
        assertEquals(listOf(manifest), asked.requestedPermissions.toList())
        if (grant) shadowOf(activity.application).grantPermissions(manifest)
        // After a first refusal Android offers to ask again.
        else shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(manifest, true)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer))
        return poll { UnityPlayer.messages.firstOrNull { it.method == "_OnPermissionRequestResult" }?.message }
    }

    @Test
    fun grantedRequestReachesTheEngine() {
        assertEquals("""{"Microphone":1}""", requestAnswered("Microphone", Manifest.permission.RECORD_AUDIO, grant = true))
    }

    @Test
    fun deniedRequestStaysAvailableToAskAgain() {
        assertEquals("""{"Notifications":2}""", requestAnswered("Notifications", Manifest.permission.POST_NOTIFICATIONS, grant = false))
    }
}
