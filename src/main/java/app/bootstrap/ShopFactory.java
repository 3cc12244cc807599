/*
 * Builds a BannerAdNavigationListener from the engine binding and the inventory binding: get()
 * resolves both providers, and provideShop passes them to ServiceLocator.createInventoryModule,
 * rejecting a null result.
 */
package app.bootstrap;

import app.navigation.BannerAdNavigationListener;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.inventory.InventoryBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ShopFactory implements Factory<BannerAdNavigationListener> {
  public final Provider<EngineBinding> engineBindingProvider;

  public final Provider<InventoryBinding> inventoryBindingProvider;

  /**
   * The providers are only stored; neither is called before get().
   */
  public ShopFactory(Provider<EngineBinding> engineBindingProvider,
      Provider<InventoryBinding> inventoryBindingProvider) {
    this.engineBindingProvider = engineBindingProvider;
    this.inventoryBindingProvider = inventoryBindingProvider;
  }

  public static BannerAdNavigationListener provideShop(EngineBinding engineBinding,
      InventoryBinding inventoryBinding) {
    return Preconditions.checkNotNullFromProvides(ServiceLocator.createInventoryModule(engineBinding, inventoryBinding));
  }

  @Override
  public BannerAdNavigationListener get() {
    // The engine binding is resolved before the inventory binding, and both are fetched again on
    // every call.
    return provideShop(engineBindingProvider.get(), inventoryBindingProvider.get());
  }
}
