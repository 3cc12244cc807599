/*
 * Static provide method that passes an EngineBinding and an InventoryBinding to
 * ServiceLocator.getInventory and returns the result as a BannerAdNavigationListener, rejecting
 * null; the abstract class has no get().
 */
package app.di;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.inventory.InventoryBinding;

import app.navigation.binding.BannerAdNavigationListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class EngineServiceProvider implements Factory<Object> {
    public static BannerAdNavigationListener provideEngineService(EngineBinding engineBinding, InventoryBinding binding) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getInventory(engineBinding, binding));
    }
}
