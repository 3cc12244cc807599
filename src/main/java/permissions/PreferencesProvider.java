/*
 * Provides the permission SharedPreferences for injection by opening them through
 * PermissionsPreferences.PreferencesFactory with a Context and a PermissionMigrator.
 */
package permissions;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.permissions.PermissionMigrator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PreferencesProvider implements Factory<SharedPreferences> {
    public final Provider<Context> contextProvider;
    public final Provider<PermissionMigrator> migratorProvider;

    public PreferencesProvider(Provider<Context> contextProvider, Provider<PermissionMigrator> migratorProvider) {
        this.contextProvider = contextProvider;
        this.migratorProvider = migratorProvider;
    }

    public static PreferencesProvider create(Provider<Context> contextProvider, Provider<PermissionMigrator> migratorProvider) {
        return new PreferencesProvider(contextProvider, migratorProvider);
    }

    public static SharedPreferences providePreferences(Context context, PermissionMigrator migrator) {
        // checkNotNullFromProvides turns a null result into an exception, so this method does not
        // return null.
        return Preconditions.checkNotNullFromProvides(PermissionsPreferences.PreferencesFactory.openPreferences(context, migrator));
    }

    @Override
    public SharedPreferences get() {
        // Both providers are resolved on each call and the preferences are reopened each time;
        // PermissionComponent wraps this factory in DoubleCheck so that this happens only once
        // there.
        return providePreferences(contextProvider.get(), migratorProvider.get());
    }
}
