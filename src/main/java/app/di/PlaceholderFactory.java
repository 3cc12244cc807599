/*
 * Runs ServiceLocator.loadEventListener for the provided activity and gives back nothing: prepare,
 * prepareDefault and get() each return null, so anything that takes a value from this factory
 * receives null.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Provider;
import listeners.EventListener;

public final class PlaceholderFactory implements Factory<Object> {
    public final Provider<FragmentActivity> activityProvider;

    public PlaceholderFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static PlaceholderFactory create(Provider<FragmentActivity> activityProvider) {
        return new PlaceholderFactory(activityProvider);
    }

    // Always yields null; the call is made for its side effect.
    public static EventListener prepare(FragmentActivity activity) {
        ServiceLocator.loadEventListener(activity);
        return null;
    }

    public EventListener prepareDefault() {
        // Calls the static prepare through the instance and fetches the activity again each time,
        // so every get() repeats the load.
        this.prepare(this.activityProvider.get());
        return null;
    }

    @Override
    public Object get() {
        prepareDefault();
        return null;
    }
}
