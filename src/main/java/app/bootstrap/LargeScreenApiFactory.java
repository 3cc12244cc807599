/*
 * Looks up the large screen service for an activity through
 * ServiceLocator.getLargeScreenController2 on every get().
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.largescreen.api.LargeScreenService;

import app.bootstrap.Factory;

public final class LargeScreenApiFactory implements Factory<LargeScreenService> {
    public final dagger.internal.Provider<FragmentActivity> activityProvider;

    public LargeScreenApiFactory(dagger.internal.Provider<FragmentActivity> provider) {
        this.activityProvider = provider;
    }

    public static LargeScreenApiFactory create(dagger.internal.Provider<FragmentActivity> provider) {
        return new LargeScreenApiFactory(provider);
    }

    public static LargeScreenService provideInstance(FragmentActivity fragmentActivity) {
        // Not null-checked; whatever ServiceLocator returns, including null, goes straight to the
        // caller.
        return ServiceLocator.getLargeScreenController2(fragmentActivity);
    }

    @Override
    public LargeScreenService get() {
        // The component leaves this unscoped, so the inventory binding factory triggers a new
        // lookup each time it calls get().
        return provideInstance(activityProvider.get());
    }
}
