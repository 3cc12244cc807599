/*
 * Provides an activity's Lifecycle: get() takes the activity from its provider and asks
 * ServiceLocator.getLifecycle for it, failing if the result is null.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LifecycleFactory implements Factory<Lifecycle> {
    public final Provider<FragmentActivity> activityProvider;

    public LifecycleFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static LifecycleFactory create(Provider<FragmentActivity> activityProvider) {
        return new LifecycleFactory(activityProvider);
    }

    public static Lifecycle provideLifecycle(FragmentActivity activity) {
        // Throws NullPointerException instead of returning null, so a Lifecycle obtained through
        // this method is never null.
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getLifecycle(activity));
    }

    @Override
    public Lifecycle get() {
        return provideLifecycle(this.activityProvider.get());
    }
}
