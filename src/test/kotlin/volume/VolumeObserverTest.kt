/*
 * Checks that VolumeObserver reports the newest music volume when the volume changes again while a
 * refresh is still reading it. The VolumeRatio subclass injects that second change from inside
 * ratio(): it raises the volume to 9 and calls onChange. The observer must therefore run another
 * refresh instead of dropping it.
 */
package volume

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VolumeObserverTest {

    @Test
    fun changeWhileTheQueuedRefreshReadsReachesTheListener() {
        val context = RuntimeEnvironment.getApplication() as Context
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)
        val heard = mutableListOf<Float>()
        var observer: VolumeObserver? = null
        var changeDuringRead = false
        // ratio() runs during a refresh, after the volume was read. The one-shot flag makes the
        // extra change happen only once.
        val ratio = object : VolumeRatio() {
            override fun ratio(currentVolume: Int, maxVolume: Int): Float {
                if (changeDuringRead) {
                    // The volume moves again after the refresh has read it, and the system says so.
                    changeDuringRead = false
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0)
                    observer!!.onChange(false)
                }
                return super.ratio(currentVolume, maxVolume)
            }
        }
        observer = VolumeObserver(Handler(Looper.getMainLooper()), context, ratio) { heard.add(it) }
        observer.register()
        // Draining after register() settles any earlier work before the change under test.
        drain(observer)

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        changeDuringRead = true
        observer.onChange(false)
        drain(observer)
        observer.unregister()

        // The last value heard must be 9/max, not 5/max, and the 0f delta demands exact equality.
        assertEquals(9f / max, heard.last(), 0f)
    }

    private fun drain(observer: VolumeObserver) {
        // Twice: a refresh queued from inside a running one lands behind the first barrier.
        observer.executor.submit {}.get()
        observer.executor.submit {}.get()
        // Once the executor is idle, idling the main looper delivers any listener calls posted
        // through the handler.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
