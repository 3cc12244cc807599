/*
 * Dagger factory for SharedPreferencesUserData: get() asks the stored provider for a data provider
 * and hands it to newInstance, so each call builds a new object.
 */
package app.userdata;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserDataSourceFactory implements Factory<SharedPreferencesUserData> {
    public final Provider<SharedPreferencesDataProvider> dataProviderProvider;

    public UserDataSourceFactory(Provider<SharedPreferencesDataProvider> dataProviderProvider) {
        this.dataProviderProvider = dataProviderProvider;
    }

    @Override
    public SharedPreferencesUserData get() {
        // The provider is asked again on each call, never cached here.
        return newInstance(dataProviderProvider.get());
    }

    public static UserDataSourceFactory create(Provider<SharedPreferencesDataProvider> dataProviderProvider) {
        return new UserDataSourceFactory(dataProviderProvider);
    }

    /**
     * Usable directly when a data provider is already at hand.
     */
    public static SharedPreferencesUserData newInstance(SharedPreferencesDataProvider dataProvider) {
        return new SharedPreferencesUserData(dataProvider);
    }
}
