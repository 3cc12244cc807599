/*
 * Loader contract extended with attaching and detaching analytics events and feature checks by
 * name.
 */
package events;

import app.analytics.AnalyticsEvent;
import app.loader.Loader;

public interface EventCallbacks extends Loader {

    void attach(AnalyticsEvent event);

    boolean hasFeature(String feature);

    void detach(AnalyticsEvent event);
}
