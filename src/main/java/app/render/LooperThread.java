/*
 * Thread that prepares a Looper, publishes a Handler for it in handler, then loops until the
 * looper quits.
 */
package app.render;

import android.os.Handler;
import android.os.Looper;

public final class LooperThread extends Thread {
    /**
     * Null until run has executed on the new thread.
     */
    public Handler handler;

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler();
        Looper.loop();
    }
}
