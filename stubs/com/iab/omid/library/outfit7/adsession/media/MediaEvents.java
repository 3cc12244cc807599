// Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): playback signals
// of a video ad's session. They may be signalled only while the session runs; volumes are 0..1.
package com.iab.omid.library.outfit7.adsession.media;

import com.iab.omid.library.outfit7.adsession.AdSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the arguments and that the session runs, then records each event's name in a list that
 * getSignalled returns; the OM SDK's MediaEvents sends the events on through the session and has
 * no such list.
 */
public final class MediaEvents {
    private final AdSession adSession;
    private final List<String> signalled = new ArrayList<>();

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (adSession.isFinished()) {
            throw new IllegalStateException("AdSession is finished");
        }
        return new MediaEvents(adSession);
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        checkVolume(mediaPlayerVolume);
        signal("start");
    }

    public void firstQuartile() {
        signal("firstQuartile");
    }

    public void midpoint() {
        signal("midpoint");
    }

    public void thirdQuartile() {
        signal("thirdQuartile");
    }

    public void complete() {
        signal("complete");
    }

    public void pause() {
        signal("pause");
    }

    public void resume() {
        signal("resume");
    }

    public void skipped() {
        signal("skipped");
    }

    public void volumeChange(float mediaPlayerVolume) {
        checkVolume(mediaPlayerVolume);
        signal("volumeChange");
    }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        signal("adUserInteraction");
    }

    public List<String> getSignalled() {
        return signalled;
    }

    private void signal(String event) {
        if (!adSession.isStarted()) {
            throw new IllegalStateException("AdSession is not running");
        }
        signalled.add(event);
    }

    private static void checkVolume(float volume) {
        if (volume < 0f || volume > 1f) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
    }
}
