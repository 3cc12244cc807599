/*
 * Provides the LoadingScreen that ServiceLocator.getLoadingScreen returns for the activity from
 * the provider; each create() call makes a fresh factory that holds that provider.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.loadingscreen.LoadingScreen;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadingScreenFactory implements Factory<LoadingScreen> {
    public final Provider<FragmentActivity> activityProvider;

    public LoadingScreenFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static LoadingScreenFactory create(Provider<FragmentActivity> activityProvider) {
        return new LoadingScreenFactory(activityProvider);
    }

    public static LoadingScreen provideLoadingScreen(FragmentActivity activity) {
        // There is no checkNotNullFromProvides here, so a null from the lookup reaches the caller
        // as is.
        return ServiceLocator.getLoadingScreen(activity);
    }

    @Override
    public LoadingScreen get() {
        return provideLoadingScreen(this.activityProvider.get());
    }
}
