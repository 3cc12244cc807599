/*
 * Provides the AdManager by looking it up in ServiceLocator for the supplied activity, and turns a
 * null result into a NullPointerException. The factory repeats the lookup on every get().
 * EngineComponent wraps it in DoubleCheck, so one AdManager is shared per component.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.ads.AdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdsProviderFactory implements Factory<AdManager> {
    public final Provider<FragmentActivity> activityProvider;

    public AdsProviderFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static AdsProviderFactory create(Provider<FragmentActivity> activityProvider) {
        return new AdsProviderFactory(activityProvider);
    }

    @Override
    public AdManager get() {
        return provideAdsBinding(activityProvider.get());
    }

    public static AdManager provideAdsBinding(FragmentActivity activity) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getAds(activity));
    }
}
