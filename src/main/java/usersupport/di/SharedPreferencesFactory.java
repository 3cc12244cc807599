/*
 * Dagger factory that supplies SharedPreferences by asking UserSupportStorage for preferences
 * built from a context and a PrefsMigration. get() pulls both values from their providers on every
 * call, so each call performs a new lookup. UserSupportComponents wraps it in DoubleCheck to get a
 * single instance.
 */
package usersupport.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.usersupport.data.PrefsMigration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final Provider<Context> contextProvider;

    private final Provider<PrefsMigration> migrationProvider;

    public SharedPreferencesFactory(Provider<Context> contextProvider, Provider<PrefsMigration> migrationProvider) {
        this.contextProvider = contextProvider;
        this.migrationProvider = migrationProvider;
    }

    public static SharedPreferencesFactory create(Provider<Context> contextProvider,
            Provider<PrefsMigration> migrationProvider) {
        return new SharedPreferencesFactory(contextProvider, migrationProvider);
    }

    /**
     * checkNotNullFromProvides throws if the storage call returns null, so this method never
     * returns null.
     */
    public static SharedPreferences providePreferences(Context context, PrefsMigration migration) {
        return Preconditions.checkNotNullFromProvides(usersupport.UserSupportStorage.Companion.getPreferences(context, migration));
    }

    @Override
    public SharedPreferences get() {
        return providePreferences(contextProvider.get(), migrationProvider.get());
    }
}
