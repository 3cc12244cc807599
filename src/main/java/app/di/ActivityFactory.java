/*
 * Provides the Activity for injection by resolving it through ServiceLocator from the
 * FragmentActivity provider on every get(). The result passes through checkNotNullFromProvides, so
 * a null lookup throws NullPointerException instead of reaching the consumer.
 */
package app.di;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityFactory implements Factory<Activity> {
    public final Provider<FragmentActivity> activityProvider;

    public ActivityFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static ActivityFactory create(Provider<FragmentActivity> activityProvider) {
        return new ActivityFactory(activityProvider);
    }

    @Override
    public Activity get() {
        return ActivityFactory.provideActivity(this.activityProvider.get());
    }

    /**
     * EngineComponent.activity() calls this directly with its stored activity and bypasses the
     * provider.
     */
    public static Activity provideActivity(FragmentActivity activity) {
        return Preconditions.checkNotNullFromProvides(
                ServiceLocator.getActivity(activity));
    }
}
