/*
 * Provides a FullscreenAd through AdUnitFactory.INSTANCE.newOfferAdUnit, fed by a
 * SelectionLifecycle and an AdPlacementProvider. Each get() resolves the selection provider and
 * then the placement provider, and calls the builder again. checkNotNullFromProvides throws if the
 * builder returns null. SelectionAdapterFactoryA has identical inputs and return type but calls
 * newNativeAdUnit, so the two bindings differ only in that call.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.FullscreenAd;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import placement.AdPlacementProvider;

public final class SelectionAdapterFactoryB implements Factory<FullscreenAd> {
   public final Provider<SelectionLifecycle> selectionProvider;
   public final Provider<AdPlacementProvider> settingsProvider;

   public SelectionAdapterFactoryB(Provider<SelectionLifecycle> selectionProvider, Provider<AdPlacementProvider> settingsProvider) {
      this.selectionProvider = selectionProvider;
      this.settingsProvider = settingsProvider;
   }

   public static SelectionAdapterFactoryB create(Provider<SelectionLifecycle> selectionProvider, Provider<AdPlacementProvider> settingsProvider) {
      return new SelectionAdapterFactoryB(selectionProvider, settingsProvider);
   }

   public static FullscreenAd provideInstance(SelectionLifecycle selectionLifecycle, AdPlacementProvider adPlacementProvider) {
      return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newOfferAdUnit(selectionLifecycle, adPlacementProvider));
   }

   @Override
   public FullscreenAd get() {
      return provideInstance(this.selectionProvider.get(), this.settingsProvider.get());
   }
}
