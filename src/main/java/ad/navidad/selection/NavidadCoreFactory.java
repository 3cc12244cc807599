/*
 * Combines a SelectionLifecycle with an ActivityShowable to make an interstitial unit.
 * ConfigBundleFactory and ConfigBundleAltFactory both produce ActivityShowable, and either type
 * matches this input. The factory holds only its two providers. The static provideInstance lets a
 * caller with both values build the unit without constructing the factory.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.InterstitialAd;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ads.ActivityShowable;

/**
 * Supplies an InterstitialAd through newInterstitialAdUnit. ZenmeViaAdTypeFactory takes the same
 * two inputs but builds AdType$ZenmeVia.
 */
public final class NavidadCoreFactory implements Factory<InterstitialAd> {
  public final javax.inject.Provider<SelectionLifecycle> selectionProvider;

  public final javax.inject.Provider<ActivityShowable> configProvider;

  public NavidadCoreFactory(javax.inject.Provider<SelectionLifecycle> selectionProvider,
      javax.inject.Provider<ActivityShowable> configProvider) {
    this.selectionProvider = selectionProvider;
    this.configProvider = configProvider;
  }

  @Override
  public InterstitialAd get() {
    // The selection provider is read before the showable provider, and both are read again on
    // every call. No result is cached between calls.
    return provideInstance(selectionProvider.get(), configProvider.get());
  }

  public static NavidadCoreFactory create(javax.inject.Provider<SelectionLifecycle> selectionProvider,
      javax.inject.Provider<ActivityShowable> configProvider) {
    return new NavidadCoreFactory(selectionProvider, configProvider);
  }

  public static InterstitialAd provideInstance(SelectionLifecycle selectionProvider,
      ActivityShowable configProvider) {
    // checkNotNullFromProvides throws NullPointerException if newInterstitialAdUnit returns null,
    // so get() never returns null.
    return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newInterstitialAdUnit(selectionProvider, configProvider));
  }
}
