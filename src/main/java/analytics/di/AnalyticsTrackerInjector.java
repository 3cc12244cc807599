/*
 * Contract for filling an O7AnalyticsTracker's fields, with a factory that builds such an injector
 * from a FelisComponent2 parent.
 */
package analytics.di;

import app.di2.FelisComponent2;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker;

public interface AnalyticsTrackerInjector {
    public void inject(O7AnalyticsTracker instance);

    public interface TrackerInjectorFactory {
        public AnalyticsTrackerInjector create(
                FelisComponent2 felisComponent);
    }
}
