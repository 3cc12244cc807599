package lornetia;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Provider;

import o3.ActivityHelper;

/**
 * No constructor sets activityProvider; it must be assigned before get() is called.
 */
public final class ActivityHelperProvider implements lornetia.Factory<ActivityHelper> {
    public Provider<FragmentActivity> activityProvider;

    public static ActivityHelper provide(FragmentActivity fragmentActivity) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.provider.activityHelper(fragmentActivity));
    }

    @Override
    public ActivityHelper get() {
        return provide(this.activityProvider.get());
    }
}
