/*
 * Supplies FullScreenAds for a FragmentActivity from ServiceModule.ServiceProvider.getAdsManager.
 */
package lornetia;

import androidx.fragment.app.FragmentActivity;

import javax.inject.Provider;

import com.ixtenix.felis.ads.FullScreenAds;

public final class ActivityHelperProvider implements dagger.internal.Factory<FullScreenAds> {
    public Provider<FragmentActivity> activityProvider;

    public static FullScreenAds provide(FragmentActivity fragmentActivity) {
        return ServiceModule.ServiceProvider.getAdsManager(fragmentActivity);
    }

    @Override
    public FullScreenAds get() {
        // activityProvider must be assigned before this call, since no constructor sets it; unlike
        // the other providers here, a null result is not checked.
        return provide(this.activityProvider.get());
    }
}
