/*
 * Runnable that registers a ChoreographerCallback for the next frame on the choreographer of
 * whichever thread runs it.
 */
package app.render;

import android.view.Choreographer;

import com.google.androidgamesdk.ChoreographerCallback;

public final class FrameCallbackPoster implements Runnable {
    public final ChoreographerCallback callback;
    public FrameCallbackPoster(ChoreographerCallback callback) { this.callback = callback; }

    @Override
    public void run() {
        // getInstance is per thread and throws IllegalStateException on a thread without a Looper,
        // so run must execute on a looper thread.
        Choreographer choreographer = Choreographer.getInstance();
        choreographer.postFrameCallback(callback);
    }
}
