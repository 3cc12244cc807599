package lornetia;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Provider;

import helper.ActivityHelper;

/**
 * No constructor sets activityProvider; it must be assigned before get() is called.
 */
public final class ActivityHelperProvider implements dagger.internal.Factory<ActivityHelper> {
    public Provider<FragmentActivity> activityProvider;

    public static ActivityHelper provide(FragmentActivity fragmentActivity) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.ServiceProvider.getAdsManager(fragmentActivity));
    }

    @Override
    public ActivityHelper get() {
        return provide(this.activityProvider.get());
    }
}
