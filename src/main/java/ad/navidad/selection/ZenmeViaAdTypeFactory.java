/*
 * Combines a SelectionLifecycle with an ActivityShowable to make an AdType$ZenmeVia. The
 * ActivityShowable input is the type produced by ConfigBundleFactory and ConfigBundleAltFactory.
 * Only the two final providers are held, and the static provideInstance builds the unit directly
 * from ready values.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AdType$ZenmeVia;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ads.ActivityShowable;

/**
 * Supplies AdType$ZenmeVia through newZenmeViaAdUnit. NavidadCoreFactory takes the same two inputs
 * but builds an InterstitialAd.
 */
public final class ZenmeViaAdTypeFactory implements Factory<AdType$ZenmeVia> {
  public final javax.inject.Provider<SelectionLifecycle> selectionProvider;

  public final javax.inject.Provider<ActivityShowable> configProvider;

  public ZenmeViaAdTypeFactory(javax.inject.Provider<SelectionLifecycle> selectionProvider,
      javax.inject.Provider<ActivityShowable> configProvider) {
    this.selectionProvider = selectionProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AdType$ZenmeVia get() {
    // The selection provider is queried before the showable provider, and both are queried again
    // on every call, so no unit is reused by this class.
    return provideInstance(selectionProvider.get(), configProvider.get());
  }

  public static ZenmeViaAdTypeFactory create(javax.inject.Provider<SelectionLifecycle> selectionProvider,
      javax.inject.Provider<ActivityShowable> configProvider) {
    return new ZenmeViaAdTypeFactory(selectionProvider, configProvider);
  }

  public static AdType$ZenmeVia provideInstance(SelectionLifecycle selectionProvider,
      ActivityShowable configProvider) {
    // checkNotNullFromProvides throws NullPointerException if newZenmeViaAdUnit returns null, so
    // get() either yields a unit or fails here.
    return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newZenmeViaAdUnit(selectionProvider, configProvider));
  }
}
