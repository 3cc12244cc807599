/*
 * Provides Share for an activity: get() reads the activity from its provider and calls
 * ServiceLocator.getShare with it.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.share.Share;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShareFactory implements Factory<Share> {
    public final Provider<FragmentActivity> activityProvider;

    public ShareFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static ShareFactory create(Provider<FragmentActivity> activityProvider) {
        return new ShareFactory(activityProvider);
    }

    public static Share provideShare(FragmentActivity activity) {
        // A null Share throws NullPointerException here; the lookup is repeated on every call and
        // nothing is cached.
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getShare(activity));
    }

    @Override
    public Share get() {
        return provideShare(this.activityProvider.get());
    }
}
