/*
 * Dependency-injection factory that builds AdAdapterProviderImpl from five providers: the app
 * services, the set of adapter factories, and the default, primary and secondary adapter
 * factories. create only stores the providers. get resolves each of them at call time and hands
 * the values to newInstance, which calls the constructor. Each get therefore yields a new provider
 * object with its own empty record of already-reported unit ids.
 */
package ads.adapter;

import ad.factory.AdAdapterFactory;
import com.ixtenix.inventory.navidad.AppServices;
import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Set;

/** This class is used for creating {@link AdAdapterProviderImpl} instances. */
public final class AdAdapterProviderFactory implements Factory<AdAdapterProviderImpl> {
  public final Provider<AppServices> inventoryProvider;
  public final Provider<Set<AdAdapterFactory>> factoriesProvider;
  public final Provider<AdAdapterFactory> defaultFactoryProvider;
  public final Provider<AdAdapterFactory> primaryFactoryProvider;
  public final Provider<AdAdapterFactory> secondaryFactoryProvider;

  public AdAdapterProviderFactory(
      Provider<AppServices> inventoryProvider,
      Provider<Set<AdAdapterFactory>> factoriesProvider,
      Provider<AdAdapterFactory> defaultFactoryProvider,
      Provider<AdAdapterFactory> primaryFactoryProvider,
      Provider<AdAdapterFactory> secondaryFactoryProvider) {
    this.inventoryProvider = inventoryProvider;
    this.factoriesProvider = factoriesProvider;
    this.defaultFactoryProvider = defaultFactoryProvider;
    this.primaryFactoryProvider = primaryFactoryProvider;
    this.secondaryFactoryProvider = secondaryFactoryProvider;
  }

  public static AdAdapterProviderFactory create(
      Provider<AppServices> inventoryProvider,
      Provider<Set<AdAdapterFactory>> factoriesProvider,
      Provider<AdAdapterFactory> defaultFactoryProvider,
      Provider<AdAdapterFactory> primaryFactoryProvider,
      Provider<AdAdapterFactory> secondaryFactoryProvider) {
    return new AdAdapterProviderFactory(
        inventoryProvider,
        factoriesProvider,
        defaultFactoryProvider,
        primaryFactoryProvider,
        secondaryFactoryProvider);
  }

  /**
   * Arguments are positional: the third becomes the default factory, the fourth the primary and
   * the fifth the secondary, matching the constructor. Swapping them changes which factory
   * findFactory tries first.
   */
  public static AdAdapterProviderImpl newInstance(
      AppServices appServices,
      Set<AdAdapterFactory> factories,
      AdAdapterFactory adapterFactory,
      AdAdapterFactory adapterFactory1,
      AdAdapterFactory adapterFactory2) {
    return new AdAdapterProviderImpl(
        appServices, factories, adapterFactory,
        adapterFactory1,
        adapterFactory2);
  }

  @Override
  public AdAdapterProviderImpl get() {
    // The providers are queried on every call and nothing is cached here, so whether the same
    // values come back depends on how those providers were bound.
    return newInstance( inventoryProvider.get(),
        factoriesProvider.get(),
        defaultFactoryProvider.get(),
        primaryFactoryProvider.get(),
        secondaryFactoryProvider.get());
  }
}
