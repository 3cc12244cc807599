package com.ixtenix.engine.compliance

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.di2.FelisComponent2
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.StartApp
import com.unity3d.player.UnityPlayer
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine's compliance jobs through ComplianceBindingImpl as the engine component builds it, over
 * the Compliance the app's start loads (the fallback while no implementation is registered).
 */
@RunWith(RobolectricTestRunner::class)
class ComplianceBindingTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java)

    @After
    fun tearDown() {
        controller.destroy()
        UnityPlayer.clearMessages()
    }

    private fun binding(): ComplianceBindingImpl {
        StartApp.start()
        val activity = controller.setup().get()
        val engine = object : EngineMessengerApi {
            override fun clear() {}
            override fun send(str: String, str2: String, str3: String) = UnityPlayer.UnitySendMessage(str, str2, str3)
            override fun stop() {}
        }
        // As the engine component does, with the locator's preload and scope its factories hand on.
        return ComplianceBindingFactory.create(Provider<Activity> { activity }, Provider<LifecycleOwner> { activity },
            Provider { engine }, Provider { FelisLocator.webViewPreload }, Provider { FelisComponent2.instanceOrThrow().computeScope }).get()
            .also { UnityPlayer.clearMessages() }
    }

    private fun sent(method: String) = UnityPlayer.messages.filter { it.method == method }

    @Test
    fun collectingPreferencesTellsTheEngine() {
        val binding = binding()
        binding.collectUserCompliancePreferences()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, sent("_OnUserCompliancePreferencesCollected").size)

        // Without the web view preload flag readiness is reported at once.
        binding.onPreferenceCollectionReady()
        assertEquals("NativeInterface", sent("_OnCompliancePreferenceCollectionReady").single().target)
    }

    @Test
    fun ageGateAndChecksWithNoConsentGiven() {
        val binding = binding()
        assertFalse(binding.isAgeGateProcessCompleted())
        assertEquals(0, binding.getUserAge())
        assertEquals(0, binding.getUserGender())
        // Nothing consented: purchases and ads are refused, content stays allowed.
        assertFalse(binding.isCompliant("IN_APP_PURCHASES", "gold_pack_small"))
        assertFalse(binding.isCompliant("INTEREST_BASED_ADS", "ads"))
        assertTrue(binding.isCompliant("NON_KIDS_CONTENT", "12+"))
        val error = runCatching { binding.isCompliant("UNKNOWN", "x") }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
    }
}
