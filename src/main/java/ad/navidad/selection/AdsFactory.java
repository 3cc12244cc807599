/*
 * Builds an AdDisplayController for the dependency graph by resolving nine providers and passing
 * the results to AdUnitModule.INSTANCE.createAds. The graph can construct the factory through
 * create() and call get(). When it already holds the resolved objects, it can instead call the
 * static provideAds directly. Nothing is cached here, so every get() resolves all nine providers
 * again and asks the module for a new controller. A null result ends the call with an exception
 * and is never handed back.
 */
package ad.navidad.selection;

import event.AdEventFactory;
import app.ads.AdResultSink;
import app.ads.DisplayStrategyProvider;
import app.ads.mrec.AdDisplayController;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.ixbevan.IxbeVanAdContainerProvider;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningStateProvider;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

/**
 * Supplies an AdDisplayController from AdUnitModule.INSTANCE.createAds and nine dependencies,
 * including a IxbeVanAdContainerProvider. All of them are held as providers.
 */
public final class AdsFactory implements Factory<AdDisplayController> {
  /**
   * Field names do not follow the types they supply: cacheProvider yields a
   * DisplayStrategyProvider and configProvider yields an AdResultSink.
   */
  public final Provider<DisplayStrategyProvider> cacheProvider;
  public final Provider<AdResultSink> configProvider;

  public final Provider<AdUnitResultStorage> storageProvider;
  /**
   * Likewise clockProvider yields a TaskExecutor, contextProvider an AppServices and
   * settingsProvider an AdEventFactory, so wire these by their generic types rather than their
   * names.
   */
  public final Provider<TaskExecutor> clockProvider;
  public final Provider<IxbeVanAdContainerProvider> ixbeVanProvider;
  public final Provider<AppServices> contextProvider;
  public final Provider<AdEventFactory> settingsProvider;
  public final Provider<RunningStateProvider> runningStateProvider;
  public final Provider<LifecycleObserver> lifecycleObserverProvider;

  /**
   * Only stores the providers and calls none of them, so a dependency that fails shows up at
   * get(), not at construction.
   */
  public AdsFactory(
      Provider<DisplayStrategyProvider> cacheProvider,
      Provider<AdResultSink> configProvider,
      Provider<AdUnitResultStorage> storageProvider,
      Provider<TaskExecutor> clockProvider,
      Provider<IxbeVanAdContainerProvider> ixbeVanProvider,
      Provider<AppServices> contextProvider,
      Provider<AdEventFactory> settingsProvider,
      Provider<RunningStateProvider> runningStateProvider,
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.cacheProvider = cacheProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
    this.clockProvider = clockProvider;
    this.ixbeVanProvider = ixbeVanProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.runningStateProvider = runningStateProvider;
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  /**
   * Static twin of the constructor, taking the same nine providers in the same positional order.
   */
  public static AdsFactory create(
      Provider<DisplayStrategyProvider> cacheProvider,
      Provider<AdResultSink> configProvider,
      Provider<AdUnitResultStorage> storageProvider,
      Provider<TaskExecutor> clockProvider,
      Provider<IxbeVanAdContainerProvider> ixbeVanProvider,
      Provider<AppServices> contextProvider,
      Provider<AdEventFactory> settingsProvider,
      Provider<RunningStateProvider> runningStateProvider,
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    return new AdsFactory(cacheProvider, configProvider, storageProvider, clockProvider, ixbeVanProvider, contextProvider, settingsProvider, runningStateProvider, lifecycleObserverProvider);
  }

  /**
   * Forwards already-resolved instances unchanged and in the same order to createAds;
   * checkNotNullFromProvides throws a NullPointerException if the module returns null, so this
   * path never yields null.
   */
  public static AdDisplayController provideAds(
      DisplayStrategyProvider cacheProvider,
      AdResultSink configProvider,
      AdUnitResultStorage storageProvider,
      TaskExecutor clockProvider,
      IxbeVanAdContainerProvider ixbeVanProvider,
      AppServices contextProvider,
      AdEventFactory settingsProvider,
      RunningStateProvider runningStateProvider,
      LifecycleObserver lifecycleObserverProvider) {
    return Preconditions.checkNotNullFromProvides(AdUnitModule.INSTANCE.createAds(cacheProvider, configProvider, storageProvider, clockProvider, ixbeVanProvider, contextProvider, settingsProvider, runningStateProvider, lifecycleObserverProvider));
  }

  @Override
  public AdDisplayController get() {
    // Java evaluates the arguments left to right, so the providers are queried in field order from
    // cacheProvider to lifecycleObserverProvider, and a provider that throws stops every later one
    // from being called.
    return provideAds(cacheProvider.get(), configProvider.get(), storageProvider.get(), clockProvider.get(), ixbeVanProvider.get(), contextProvider.get(), settingsProvider.get(), runningStateProvider.get(), lifecycleObserverProvider.get());
  }
}
