/*
 * Provides a FullscreenAd through AdUnitFactory.INSTANCE.newNativeAdUnit, fed by a
 * SelectionLifecycle and an AdPlacementProvider. Each get() resolves the selection provider first,
 * then the placement provider, and calls the builder again. A null result throws through
 * checkNotNullFromProvides. SelectionAdapterFactoryB takes the same inputs and returns the same
 * type but calls newOfferAdUnit, so the two bindings differ only in that call.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.FullscreenAd;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import placement.AdPlacementProvider;

public final class SelectionAdapterFactoryA implements Factory<FullscreenAd> {
   public final Provider<SelectionLifecycle> selectionProvider;
   public final Provider<AdPlacementProvider> settingsProvider;

   public SelectionAdapterFactoryA(Provider<SelectionLifecycle> selectionProvider, Provider<AdPlacementProvider> settingsProvider) {
      this.selectionProvider = selectionProvider;
      this.settingsProvider = settingsProvider;
   }

   public static SelectionAdapterFactoryA create(Provider<SelectionLifecycle> selectionProvider, Provider<AdPlacementProvider> settingsProvider) {
      return new SelectionAdapterFactoryA(selectionProvider, settingsProvider);
   }

   public static FullscreenAd provideInstance(SelectionLifecycle selectionLifecycle, AdPlacementProvider adPlacementProvider) {
      return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newNativeAdUnit(selectionLifecycle, adPlacementProvider));
   }

   @Override
   public FullscreenAd get() {
      return provideInstance(this.selectionProvider.get(), this.settingsProvider.get());
   }
}
