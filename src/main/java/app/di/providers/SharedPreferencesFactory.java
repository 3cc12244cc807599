/*
 * Factory for the app's SharedPreferences. On each get it takes the Context, the AppInfo and the
 * set of PreferenceMigration entries from their providers and hands them to
 * StorageModule.getSharedPreferences, rejecting a null result.
 */
package app.di.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.felis.core.util.PreferenceMigration;

import java.util.Set;

public final class SharedPreferencesFactory implements dagger.internal.Factory<SharedPreferences> {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AppInfo> infoProvider;
    /**
     * Despite its name, this field supplies the Set of PreferenceMigration passed as the third
     * argument.
     */
    public final javax.inject.Provider<Set<PreferenceMigration>> utilsProvider;

    public SharedPreferencesFactory(javax.inject.Provider<Context> provider, javax.inject.Provider<AppInfo> provider2, javax.inject.Provider<Set<PreferenceMigration>> provider3) {
        this.contextProvider = provider;
        this.infoProvider = provider2;
        this.utilsProvider = provider3;
    }

    public static SharedPreferencesFactory create(javax.inject.Provider<Context> provider, javax.inject.Provider<AppInfo> provider2, javax.inject.Provider<Set<PreferenceMigration>> provider3) {
        return new SharedPreferencesFactory(provider, provider2, provider3);
    }

    public static SharedPreferences providePreferences(Context context, AppInfo appInfo, Set<PreferenceMigration> set) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(StorageModule.getSharedPreferences(context, appInfo, set));
    }

    @Override
    public SharedPreferences get() {
        // Arguments are fetched in the order context, app info, migrations. Nothing is cached
        // here, so repeated calls invoke StorageModule again.
        return providePreferences(this.contextProvider.get(), this.infoProvider.get(), this.utilsProvider.get());
    }
}
