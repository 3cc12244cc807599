/*
 * Declares the show, readiness check and close operations that a caller uses to display a
 * fullscreen ad unit.
 */
package ads.unit;

import android.app.Activity;
import android.view.View;

import java.util.Map;

import ads.AdCallbacks;

public interface AdDisplayCallbacks {
    void show(Activity callingActivity, AdCallbacks callbacks, Map<String, View> adViewsMap);
    boolean isAdReady();
    void close();
}
