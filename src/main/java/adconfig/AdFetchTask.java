/*
 * Carries a set of ad units, a timestamp and a listener, and hands at most one load result to the
 * listener on an executor. Both schedule methods claim the same fetching flag with getAndSet. Once
 * either has queued a notification, further calls do nothing until reset clears the flag. The
 * builder gives each task its own fresh flag set to false.
 */
package adconfig;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.selection.AdLoadCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdFetchTask {
    public volatile AdLoadCallback listener;
    /**
     * Not final and passed in from outside, so several tasks made with the constructor may share
     * one flag; with a shared flag only the first of them notifies until reset.
     */
    public AtomicBoolean fetching;
    public final AdUnits units;
    public final long timestamp;

    public AdFetchTask(AdUnits units, long timestamp, AdLoadCallback listener, AtomicBoolean fetching) {
        this.units = units;
        this.timestamp = timestamp;
        this.listener = listener;
        this.fetching = fetching;
    }

    public static class AdFetchTaskBuilder {
        public AdUnits units;
        public long timestamp;
        public AdLoadCallback listener;

        public AdFetchTaskBuilder(AdUnits units, AdLoadCallback listener, long timestamp) {
            this.units = units;
            this.listener = listener;
            this.timestamp = timestamp;
        }

        public AdFetchTask build() {
            return new AdFetchTask(this.units, this.timestamp, this.listener, new AtomicBoolean(false));
        }

    }

    public void scheduleOnSuccess(TaskExecutorService executor) {
        AdLoadCallback loadListener = listener;

        // The null checks come first, so with no units or no listener the flag is left untouched
        // and a later call can still claim it.
        if (units != null
                && loadListener != null
                && !fetching.getAndSet(true)) {
            executor.execute(() -> notifySuccess(loadListener));
        }
    }

    public void scheduleOnFailure(TaskExecutorService executor) {
        AdLoadCallback loadListener = listener; // take a stable copy
        if (units != null && loadListener != null && !fetching.getAndSet(true)) {
            executor.execute(() -> notifyFailure(loadListener));
        }
    }

    public void reset() {
        fetching.set(false);
    }

    public AdUnits getUnits() {
        return this.units;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public final void notifySuccess(AdLoadCallback loadListener) {
        loadListener.onAdLoaded(units);
    }

    public final void notifyFailure(AdLoadCallback loadListener) {
        loadListener.onAdLoadFailed(units);
    }

    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }
}
