/*
 * Wraps a single ServiceLocator lookup in the Factory interface so the component can chain it to
 * the activity provider.
 */
package app.bootstrap;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.ixbenia.IxbeNiaApi;

import app.bootstrap.Factory;

/**
 * Resolves IxbeNiaApi from ServiceLocator for the activity. Every get() makes a new
 * ServiceLocator call.
 */
public final class IxbeNiaProviderFactory implements Factory<IxbeNiaApi> {
    public final dagger.internal.Provider<FragmentActivity> activityProvider;

    public IxbeNiaProviderFactory(dagger.internal.Provider<FragmentActivity> provider) {
        this.activityProvider = provider;
    }

    public static IxbeNiaProviderFactory create(dagger.internal.Provider<FragmentActivity> provider) {
        return new IxbeNiaProviderFactory(provider);
    }

    public static IxbeNiaApi provideInstance(FragmentActivity fragmentActivity) {
        // No null check here, unlike AdsFactory, so a null from ServiceLocator goes back to the
        // caller as is.
        return ServiceLocator.getIxbenia(fragmentActivity);
    }

    @Override
    public IxbeNiaApi get() {
        // The activity is pulled fresh from its provider on each call.
        return provideInstance(activityProvider.get());
    }
}
