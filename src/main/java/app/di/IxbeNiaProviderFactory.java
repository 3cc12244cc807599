/*
 * Dagger factory for IxbeNiaApi. Each get() resolves the FragmentActivity from its provider and
 * delegates to ServiceLocator.getIxbenia, so the lookup runs again on every call.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.ixbenia.IxbeNiaApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The game wall module, if one is registered; null when none is.
 */
public final class IxbeNiaProviderFactory implements Factory<IxbeNiaApi> {
    public final Provider<FragmentActivity> activityProvider;

    public IxbeNiaProviderFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static IxbeNiaProviderFactory create(Provider<FragmentActivity> activityProvider) {
        return new IxbeNiaProviderFactory(activityProvider);
    }

    /**
     * No checkNotNullFromProvides wraps this call, so whatever ServiceLocator returns reaches the
     * injection site, null included.
     */
    public static IxbeNiaApi provideIxbeNia(FragmentActivity activity) {
        return ServiceLocator.getIxbenia(activity);
    }

    @Override
    public IxbeNiaApi get() {
        return provideIxbeNia(this.activityProvider.get());
    }
}
