/*
 * Provides the CountryManager from ServiceLocator.getCountryManager(); the static method and get()
 * both fail with NullPointerException if that lookup returns null.
 */
package app.di;

import com.ixtenix.felis.core.countrymanager.CountryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CountryManagerFactory implements Factory<CountryManager> {
    public static CountryManagerFactory create() {
        return CountryManagerFactory.CountryManagerFactoryHolder.instance;
    }

    public static CountryManager provideCountryManager() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getCountryManager());
    }

    @Override
    public CountryManager get() {
        return provideCountryManager();
    }

    public static abstract class CountryManagerFactoryHolder {
        /**
         * One stateless instance shared by all create() callers, built on first use of the holder.
         */
        public static final CountryManagerFactory instance = new CountryManagerFactory();
    }
}
