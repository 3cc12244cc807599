/*
 * Builds the SharedPreferences through StorageModule.openPreferences from the Context, the
 * EnvironmentInfo and the set of PreferencesMigration objects. All three are read from their
 * providers at get() time, never in the constructor, and a null result throws through
 * checkNotNullFromProvides.
 */
package network;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.StorageModule;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.util.PreferencesMigration;

import java.util.Set;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The core's preferences file, migrated once per app version (see StorageModule.openPreferences).
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final Provider<Context> contextProvider;
    private final Provider<EnvironmentInfo> environmentInfoProvider;
    /**
     * Typed as a Set, which on its own promises neither an order nor more than one of any equal
     * migration.
     */
    private final Provider<Set<PreferencesMigration>> migrationsProvider;

    public SharedPreferencesFactory(Provider<Context> contextProvider, Provider<EnvironmentInfo> environmentInfoProvider,
            Provider<Set<PreferencesMigration>> migrationsProvider) {
        this.contextProvider = contextProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.migrationsProvider = migrationsProvider;
    }

    public static SharedPreferencesFactory create(Provider<Context> contextProvider, Provider<EnvironmentInfo> environmentInfoProvider,
            Provider<Set<PreferencesMigration>> migrationsProvider) {
        return new SharedPreferencesFactory(contextProvider, environmentInfoProvider, migrationsProvider);
    }

    @Override
    public SharedPreferences get() {
        // Every get() goes through openPreferences again, with fresh values from all three
        // providers.
        return Preconditions.checkNotNullFromProvides(StorageModule.openPreferences(contextProvider.get(), environmentInfoProvider.get(), migrationsProvider.get()));
    }
}
