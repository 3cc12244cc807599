/*
 * Reports the music stream's volume to a listener as a ratio whenever system settings change.
 * register queues one read and subscribes to the settings content URI. Each change notification
 * then queues at most one refresh on a single background thread. That refresh reads the volume and
 * swaps it into cachedVolume, and only if the value differs does it post the new value to the
 * listener on the handler's thread.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Class for observing system volume changes
 */
public final class VolumeObserver extends ContentObserver {
    /**
     * Starts at -1, below any ratio the base VolumeRatio returns, so the first refresh after
     * register reports the initial volume.
     */
    public final AtomicReference<Float> cachedVolume = new AtomicReference<>(-1f);
    public final AtomicBoolean updatePending = new AtomicBoolean(false);
    /**
     * A single thread runs the refreshes in order, so reads and cache swaps never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler;
    public final Context context;
    public final AudioManager audioManager;
    public final VolumeRatio volumeCalculator;
    public final VolumeListener listener;

    public VolumeObserver(Handler handler, Context context, VolumeRatio calculator, VolumeListener listener) {
        super(handler);
        this.handler = handler;
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeCalculator = calculator;
        this.listener = listener;
    }

    /**
     * Reads the STREAM_MUSIC level and its maximum and converts them with the supplied calculator;
     * refreshVolume calls this on the executor thread.
     */
    public final float readVolume() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return volumeCalculator.ratio(currentVolume, maxVolume);
    }

    public void register() {
        refreshVolume();
        // The refresh is queued before subscribing, and notifyForDescendants set to true also
        // reports changes to any settings entry under this URI.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    public final void refreshVolume() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Cleared before the read, so a change signalled from here on queues another
                // refresh instead of being skipped.
                updatePending.set(false);
                final float volume = readVolume();
                float old = cachedVolume.getAndSet(volume);
                if (old != volume) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVolumeChanged(volume);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onChange(boolean selfChange) {
        // A refresh is already queued; skip until it starts to read the volume.
        if (updatePending.getAndSet(true))
            return;
        refreshVolume();
    }
}
