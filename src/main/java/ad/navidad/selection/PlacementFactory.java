/*
 * Builds an AdUnitManager by resolving nine providers, among them a BannerStorage and a
 * PlacementPolicyProvider, and passing the results to AdUnitModule.INSTANCE.createPlacement. The
 * constructor and create() only store the providers, while get() resolves all of them on every
 * call. The static providePlacement does the module call and the null check, so graph code that
 * already holds the objects can skip the providers. The result is never cached here.
 */
package ad.navidad.selection;

import event.AdEventFactory;
import policy.PlacementPolicyProvider;
import app.ads.DisplayStrategyProvider;
import app.banner.AdUnitManager;
import app.banner.BannerStorage;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningStateProvider;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class PlacementFactory implements Factory<AdUnitManager> {
  /**
   * Holds the DisplayStrategyProvider supplier; field names in this class are not tied to their
   * types, so wire each field by its declared generic type.
   */
  public final Provider<DisplayStrategyProvider> cacheProvider;

  /**
   * repositoryProvider supplies the BannerStorage and policyProvider the PlacementPolicyProvider;
   * in the same second and fifth positions AdsFactory takes an AdResultSink and an
   * IxbeVanAdContainerProvider instead.
   */
  public final Provider<BannerStorage> repositoryProvider;
  public final Provider<AdUnitResultStorage> storageProvider;
  public final Provider<TaskExecutor> clockProvider;
  public final Provider<PlacementPolicyProvider> policyProvider;
  public final Provider<AppServices> contextProvider;
  public final Provider<AdEventFactory> settingsProvider;
  public final Provider<RunningStateProvider> runningStateProvider;
  public final Provider<LifecycleObserver> lifecycleObserverProvider;

  public PlacementFactory(
      Provider<DisplayStrategyProvider> cacheProvider,
      Provider<BannerStorage> repositoryProvider,
      Provider<AdUnitResultStorage> storageProvider,
      Provider<TaskExecutor> clockProvider,
      Provider<PlacementPolicyProvider> policyProvider,
      Provider<AppServices> contextProvider,
      Provider<AdEventFactory> settingsProvider,
      Provider<RunningStateProvider> runningStateProvider,
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.cacheProvider = cacheProvider;
    this.repositoryProvider = repositoryProvider;
    this.storageProvider = storageProvider;
    this.clockProvider = clockProvider;
    this.policyProvider = policyProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.runningStateProvider = runningStateProvider;
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  /**
   * create() forwards its parameters to the constructor by position, so their order has to stay in
   * step with it.
   */
  public static PlacementFactory create(
      Provider<DisplayStrategyProvider> cacheProvider,
      Provider<BannerStorage> repositoryProvider,
      Provider<AdUnitResultStorage> storageProvider,
      Provider<TaskExecutor> clockProvider,
      Provider<PlacementPolicyProvider> policyProvider,
      Provider<AppServices> contextProvider,
      Provider<AdEventFactory> settingsProvider,
      Provider<RunningStateProvider> runningStateProvider,
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    return new PlacementFactory(cacheProvider, repositoryProvider, storageProvider, clockProvider, policyProvider, contextProvider, settingsProvider, runningStateProvider, lifecycleObserverProvider);
  }

  public static AdUnitManager providePlacement(
      DisplayStrategyProvider cacheProvider,
      BannerStorage repositoryProvider,
      AdUnitResultStorage storageProvider,
      TaskExecutor clockProvider,
      PlacementPolicyProvider policyProvider,
      AppServices contextProvider,
      AdEventFactory settingsProvider,
      RunningStateProvider runningStateProvider,
      LifecycleObserver lifecycleObserverProvider) {
    // checkNotNullFromProvides turns a null from createPlacement into a NullPointerException, so
    // AdUnitManager consumers never receive null.
    return Preconditions.checkNotNullFromProvides(AdUnitModule.INSTANCE.createPlacement(cacheProvider, repositoryProvider, storageProvider, clockProvider, policyProvider, contextProvider, settingsProvider, runningStateProvider, lifecycleObserverProvider));
  }

  @Override
  public AdUnitManager get() {
    // All nine providers are called left to right before providePlacement runs; if one throws, the
    // module method is never reached.
    return providePlacement(cacheProvider.get(), repositoryProvider.get(), storageProvider.get(), clockProvider.get(), policyProvider.get(), contextProvider.get(), settingsProvider.get(), runningStateProvider.get(), lifecycleObserverProvider.get());
  }
}
