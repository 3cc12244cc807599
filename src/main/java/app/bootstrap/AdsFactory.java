/*
 * Supplies the ads hub for an activity by asking ServiceLocator for it, and pulls the activity
 * from its provider on every get().
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.ads.AdsHub;

import app.bootstrap.Factory;
import dagger.internal.Preconditions;

public final class AdsFactory implements Factory<AdsHub> {
    public final dagger.internal.Provider<FragmentActivity> activityProvider;

    public AdsFactory(dagger.internal.Provider<FragmentActivity> provider) {
        this.activityProvider = provider;
    }

    public static AdsFactory create(dagger.internal.Provider<FragmentActivity> provider) {
        return new AdsFactory(provider);
    }

    public static AdsHub provideInstance(FragmentActivity fragmentActivity) {
        // checkNotNullFromProvides throws NullPointerException when ServiceLocator returns null,
        // so get() never hands back null.
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getAds(fragmentActivity));
    }

    @Override
    public AdsHub get() {
        return provideInstance(activityProvider.get());
    }
}
