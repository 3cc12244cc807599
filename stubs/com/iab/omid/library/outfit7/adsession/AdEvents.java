// Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): the impression and
// load signals of a session. Each may be signalled once, while the session runs.
package com.iab.omid.library.outfit7.adsession;

import com.iab.omid.library.outfit7.adsession.media.VastProperties;

/**
 * Keeps the load and impression flags on the AdSession itself and only checks and sets them;
 * isLoaded and isImpressionOccurred are accessors of this stub that the OM SDK's AdEvents does not
 * have.
 */
public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (adSession.hasAdEvents) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        if (adSession.isFinished()) {
            throw new IllegalStateException("AdSession is finished");
        }
        adSession.hasAdEvents = true;
        return new AdEvents(adSession);
    }

    public void impressionOccurred() {
        adSession.checkRunning();
        if (adSession.impressionOccurred) {
            throw new IllegalStateException("Impression event can only be sent once");
        }
        adSession.impressionOccurred = true;
    }

    public void loaded() {
        markLoaded();
    }

    public void loaded(VastProperties vastProperties) {
        if (vastProperties == null) {
            throw new IllegalArgumentException("VastProperties is null");
        }
        markLoaded();
    }

    private void markLoaded() {
        adSession.checkRunning();
        if (adSession.loaded) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        adSession.loaded = true;
    }

    public boolean isLoaded() {
        return adSession.loaded;
    }

    public boolean isImpressionOccurred() {
        return adSession.impressionOccurred;
    }
}
