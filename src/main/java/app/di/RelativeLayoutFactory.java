/*
 * Provides the RelativeLayout returned by ServiceLocator.getBannerView for an activity, rejecting
 * null.
 */
package app.di;

import android.app.Activity;
import android.widget.RelativeLayout;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RelativeLayoutFactory implements Factory<RelativeLayout> {
    /**
     * Typed as a plain Activity, not FragmentActivity, so a provider of any Activity can be passed
     * in.
     */
    public final Provider<Activity> activityProvider;

    public RelativeLayoutFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static RelativeLayoutFactory create(Provider<Activity> activityProvider) {
        return new RelativeLayoutFactory(activityProvider);
    }

    public static RelativeLayout provideRelativeLayout(Activity activity) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getBannerView(activity));
    }

    @Override
    public RelativeLayout get() {
        // Each get() reads the activity again and repeats the lookup.
        return provideRelativeLayout(this.activityProvider.get());
    }
}
