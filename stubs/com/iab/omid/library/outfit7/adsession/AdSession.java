// Stand-in for the IAB Open Measurement SDK partner build (not served by any registry): a measurement
// session of one ad. Keeps the ad view, its friendly obstructions and whether it runs.
package com.iab.omid.library.outfit7.adsession;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the ad view, the obstructions and the run state in fields and reports nothing; getAdView,
 * getFriendlyObstructions, isStarted and isFinished are accessors of this stub that the OM SDK's
 * AdSession does not offer.
 */
public final class AdSession {
    final AdSessionConfiguration configuration;
    final AdSessionContext context;
    private WeakReference<View> adView = new WeakReference<>(null);
    private final Map<View, FriendlyObstructionPurpose> obstructions = new LinkedHashMap<>();
    private boolean started;
    private boolean finished;
    boolean impressionOccurred;
    boolean loaded;
    boolean hasAdEvents;
    boolean hasMediaEvents;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!com.iab.omid.library.outfit7.Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new AdSession(configuration, context);
    }

    public void start() {
        if (!finished) {
            started = true;
        }
    }

    public void finish() {
        if (started) {
            finished = true;
        }
        obstructions.clear();
        adView.clear();
    }

    public void registerAdView(View view) {
        if (!finished) {
            adView = new WeakReference<>(view);
        }
    }

    /**
     * The detailedReason argument is ignored in this stub, while the OM SDK keeps it with the
     * obstruction.
     */
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        if (!finished) {
            obstructions.put(view, purpose);
        }
    }

    public void removeAllFriendlyObstructions() {
        if (!finished) {
            obstructions.clear();
        }
    }

    public View getAdView() {
        return adView.get();
    }

    public Map<View, FriendlyObstructionPurpose> getFriendlyObstructions() {
        return obstructions;
    }

    public boolean isStarted() {
        return started && !finished;
    }

    public boolean isFinished() {
        return finished;
    }

    void checkRunning() {
        if (!started) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }
}
