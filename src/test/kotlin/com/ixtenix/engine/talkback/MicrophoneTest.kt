/*
 * Builds the talkback binding over a no-op engine and checks that, after an acquire request, the
 * microphone reports unavailable and unacquired, with a zero sample rate and empty data.
 */
package com.ixtenix.engine.talkback

import android.os.Looper
import com.ixtenix.engine.EngineBinding
import com.ixtenix.felis.core.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The microphone the engine gets from getAudioManager(): this build reports none. */
@RunWith(RobolectricTestRunner::class)
class MicrophoneTest {

    /**
     * Engine stub: every call does nothing, and quitWithCustomAd answers false.
     */
    private val engine = object : EngineBinding {
        override fun quitWithCustomAd() = false
        override fun showSettingsActivity() {}
        override fun sendEngineMessage(target: String, method: String, message: String) {}
        override fun pause() {}
        override fun resume() {}
    }

    @Test
    fun acquiringReportsNoMicrophone() {
        StartApp.start()
        val talkback = FelisTalkbackBindingFactory.newInstance(null, engine)
        talkback.acquireMicrophone()
        // Runs the work the acquire posted to the main looper before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(talkback.isMicrophoneAvailable())
        assertFalse(talkback.isMicrophoneAcquired())
        assertEquals(0, talkback.getMicrophoneSampleRate())
        assertEquals(0, talkback.getData().size)
    }
}
