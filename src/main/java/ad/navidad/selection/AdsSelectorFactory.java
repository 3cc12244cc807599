package ad.navidad.selection;

import app.ads.mrec.AdDisplayController;
import com.ixtenix.inventory.navidad.ContainerBannerAd;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a ContainerBannerAd through newIxbeVanAdUnit from the selection lifecycle and an
 * AdDisplayController. Each get() pulls the AdDisplayController from its provider again. Whether
 * that yields a new object depends on how that provider is bound.
 */
public final class AdsSelectorFactory implements Factory<ContainerBannerAd> {
   public final Provider<SelectionLifecycle> selectionProvider;
   public final Provider<AdDisplayController> lifecycleProvider;

   public AdsSelectorFactory(Provider<SelectionLifecycle> selectionProvider, Provider<AdDisplayController> lifecycleProvider) {
      this.selectionProvider = selectionProvider;
      this.lifecycleProvider = lifecycleProvider;
   }

   public static AdsSelectorFactory create(Provider<SelectionLifecycle> selectionProvider, Provider<AdDisplayController> lifecycleProvider) {
      return new AdsSelectorFactory(selectionProvider, lifecycleProvider);
   }

   public static ContainerBannerAd provideInstance(SelectionLifecycle selectionLifecycle, AdDisplayController adDisplayController) {
      return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newIxbeVanAdUnit(selectionLifecycle, adDisplayController));
   }

   @Override
   public ContainerBannerAd get() {
      return provideInstance(this.selectionProvider.get(), this.lifecycleProvider.get());
   }
}
