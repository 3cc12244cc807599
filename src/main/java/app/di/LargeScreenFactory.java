/*
 * Provides LargeScreen by looking it up in ServiceLocator for the activity the provider supplies,
 * and fails with NullPointerException on null. EngineComponent leaves this factory unscoped, so
 * each get() repeats the lookup. Its only consumer there is the inventory binding, which is built
 * once.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.largescreen.api.LargeScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LargeScreenFactory implements Factory<LargeScreen> {
    public final Provider<FragmentActivity> activityProvider;

    public LargeScreenFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static LargeScreenFactory create(Provider<FragmentActivity> activityProvider) {
        return new LargeScreenFactory(activityProvider);
    }

    @Override
    public LargeScreen get() {
        return provideLargeScreen(activityProvider.get());
    }

    public static LargeScreen provideLargeScreen(FragmentActivity activity) {
        return Preconditions.checkNotNullFromProvides(
                ServiceLocator.getLargeScreen(activity));
    }
}
