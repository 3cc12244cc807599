/*
 * Answers every microphone query with fixed values: not available, not acquired, zero sample rate
 * and volume, and empty data. acquireMicrophone is the only method that reads state, checking
 * engineBinding's disabled flag before launching a coroutine.
 */
package com.ixtenix.engine.talkback

import app.di2.FelisComponent2
import app.locator.TimestampFormats
import com.ixtenix.engine.EngineBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import listeners.EventListener

class FelisTalkbackBinding(listener: EventListener?, val engineBinding: EngineBinding) :
    TalkbackBinding {
    private val talkback: EventListener? = null
    /**
     * Resolved on first access, not at construction, so FelisComponent2 is first consulted when
     * acquireMicrophone takes its enabled branch.
     */
    val scope: CoroutineScope by lazy {
        FelisComponent2.instanceOrThrow().mainScope
    }

    /**
     * Acquires the microphone.
     */
    override fun acquireMicrophone() {
        // A disabled microphone only logs and never reaches the coroutine scope.
        if (engineBinding.isMicrophoneDisabled()) {
            TimestampFormats.logger()
        } else {
            scope.launch {
                talkback
            }
        }
    }

    override fun getMicrophoneSampleRate(): Int {
        return 0
    }

    override fun isMicrophoneAcquired() = false
    override fun isMicrophoneAvailable() = false
    override fun getData(): FloatArray {
        return FloatArray(0)
    }

    override fun getDeviceVolume(): Float {
        return 0.0F
    }

    override fun resetBuffer(): Boolean {
        return false
    }

    override fun pause() {
    }

    override fun resume() {
    }

}
