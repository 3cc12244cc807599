/*
 * A microphone source loaded with an activity, which reports availability, acquisition and sample
 * rate, hands out float samples and volume, and can reset, pause and resume.
 */
package app.microphone

import androidx.fragment.app.FragmentActivity
import callback.Loader

interface MicrophoneSource : Loader<FragmentActivity> {

    fun isMicrophoneAvailable(): Boolean

    fun acquireMicrophone()

    fun isMicrophoneAcquired(): Boolean

    fun getMicrophoneSampleRate(): Int

    fun getData(): FloatArray

    fun getDeviceVolume(): Float

    fun resetBuffer(): Boolean

    fun pause()

    fun resume()
}
