/*
 * Dagger factory that wraps a SharedPreferencesDataProvider in a new SharedPreferencesReader.
 */
package app.prefs;

import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedPrefsRepositoryFactory implements Factory<SharedPreferencesReader> {
    public final Provider<SharedPreferencesDataProvider> provider;

    public SharedPrefsRepositoryFactory(Provider<SharedPreferencesDataProvider> provider) {
        this.provider = provider;
    }

    public static SharedPrefsRepositoryFactory create(Provider<SharedPreferencesDataProvider> provider) {
        return new SharedPrefsRepositoryFactory(provider);
    }

    /**
     * Calls the constructor directly, with no module method and no null check, since a constructor
     * cannot return null.
     */
    public static SharedPreferencesReader newInstance(SharedPreferencesDataProvider provider) {
        return new SharedPreferencesReader(provider);
    }

    @Override
    public SharedPreferencesReader get() {
        // Each get() builds a new reader and asks the provider again, so readers share a data
        // provider only if that provider is scoped.
        return newInstance(provider.get());
    }
}
