/*
 * Contract for a playback object: queries for progress and state, pause and resume hooks, and
 * start, stop and finish controls.
 */
package com.ixtenix.inventory.renderer.common;

import android.app.Activity;

public interface PlaybackController {
    public int getProgress();

    public boolean isCompleted();

    public boolean isPaused();

    public boolean isPlaying();

    public void onPause();

    public void onResume(Activity activity);

    public void stop();

    public void finish();

    public void start();
}
