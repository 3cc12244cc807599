/*
 * Supplies ServiceLocator's CountryManager to injected code; create() hands out the holder's
 * single instance, and get() forwards to the static provide method on every call.
 */
package app.bootstrap;

import com.ixtenix.felis.core.countrymanager.CountryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CountryManagerFactory implements Factory<CountryManager> {
  public static CountryManagerFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CountryManager provideCountryManager() {
    // A null from the locator surfaces as NullPointerException at injection time.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getCountryManager());
  }

  @Override
  public CountryManager get() {
    return provideCountryManager();
  }

  public static final class InstanceHolder {
    public static final CountryManagerFactory INSTANCE = new CountryManagerFactory();

    public static CountryManagerFactory getInstance() {
      return INSTANCE;
    }
  }
}
