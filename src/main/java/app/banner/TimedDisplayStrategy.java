/*
 * Base for display strategies that carry a retry delay and a backoff cap, both read by the banner
 * presenter.
 */
package app.banner;

import app.ads.BaseDisplayStrategy;

import java.util.concurrent.TimeUnit;

import navidad.storage.AdUnitResultStorage;

public abstract class TimedDisplayStrategy extends BaseDisplayStrategy {
    public long delayMillis;
    public long backoffLimit;

    public TimedDisplayStrategy(AdUnitResultStorage adStorage, int millis, int backoff) {
        super(adStorage);
        // The millis argument is converted from seconds, so 5 becomes 5000 ms.
        delayMillis = TimeUnit.SECONDS.toMillis(millis);
        // Stored as is. The presenter adopts it only when it is positive.
        backoffLimit = backoff;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public long getBackoffLimit() {
        return backoffLimit;
    }
}
