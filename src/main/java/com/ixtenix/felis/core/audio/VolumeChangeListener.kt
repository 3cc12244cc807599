/*
 * Reports the music stream volume as a whole percentage, both on demand and as a flow. A broadcast
 * receiver on volume-change intents launches a read on the injected scope and sends each result
 * into the flow. The flow is sampled so that bursts of changes yield at most one value per 500 ms.
 */
package com.ixtenix.felis.core.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import dagger.Lazy

class VolumeChangeListener(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
    private val scope: Lazy<CoroutineScope>
) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * The percentage is truncated, not rounded. For example, a volume of 7 of 15 gives 46.67,
     * which becomes 46.
     */
    suspend fun getCurrentVolumeInfo() = withContext(dispatcher) {
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        ((current.toDouble() / max) * 100).toLong()
    }

    fun volumeChanges(): Flow<Long> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // onReceive cannot suspend, so the volume read is launched on the lazily obtained
                // scope, and that read then switches to dispatcher.
                scope.get().launch {
                    if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                        trySend(
                            getCurrentVolumeInfo()
                        )
                    }
                }
            }
        }

        context.registerReceiver(
            receiver,
            IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        )

        awaitClose {
            context.unregisterReceiver(receiver)
        }
    }.sample(500)
}
