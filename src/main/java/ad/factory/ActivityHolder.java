/*
 * Holds a weak reference to an Activity and a PropertyChangeSupport, both filled in through
 * setters; getActivity returns the WeakReference itself, so callers must call get() and handle a
 * collected Activity.
 */
package ad.factory;

import android.app.Activity;

import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;

public class ActivityHolder {

    public WeakReference<Activity> activityRef;
    public PropertyChangeSupport propertyChangeSupport;

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public void setPropertyChangeSupport(PropertyChangeSupport propertyChangeSupport) {
        this.propertyChangeSupport = propertyChangeSupport;
    }

    public WeakReference<Activity> getActivity() {
        return activityRef;
    }
}
