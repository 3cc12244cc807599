/*
 * Supplies an AdDisplayController to the dependency graph by resolving nine providers and passing
 * their values to AdUnitFactories.factory.newAdDisplayController. The constructor and create()
 * only store the providers, so nothing is resolved until get() runs. Each get() pulls every
 * dependency again, from the strategy provider through to the lifecycle observer. Any scoping or
 * caching therefore comes from the bound providers, not from this class. A null from the builder
 * makes checkNotNullFromProvides throw rather than handing null to a consumer.
 */
package ad.navidad.selection;

import app.ads.AdResultSink;
import app.ads.DisplayStrategyProvider;
import app.ads.mrec.AdDisplayController;
import app.mrec.MrecAdProvider;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningController;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import events.AdEventFactory;
import navidad.storage.AdUnitResultStorage;

public final class AdsRouterFactory implements Factory<AdDisplayController> {
   /**
    * Field names do not match the types they hold: this one supplies the DisplayStrategyProvider,
    * handlerProvider the AdResultSink, settingsProvider the AdUnitResultStorage, and the rest
    * likewise follow their parameter position rather than their name.
    */
   public final Provider<DisplayStrategyProvider> cacheProvider;
   public final Provider<AdResultSink> handlerProvider;
   public final Provider<AdUnitResultStorage> settingsProvider;
   public final Provider<TaskExecutor> commonProvider;
   public final Provider<MrecAdProvider> stateProvider;
   public final Provider<AppServices> navidadProvider;
   public final Provider<AdEventFactory> selectionProvider;
   public final Provider<RunningController> runningProvider;
   public final Provider<LifecycleObserver> observerProvider;

   public AdsRouterFactory(Provider<DisplayStrategyProvider> cacheProvider, Provider<AdResultSink> handlerProvider, Provider<AdUnitResultStorage> settingsProvider, Provider<TaskExecutor> commonProvider, Provider<MrecAdProvider> stateProvider, Provider<AppServices> navidadProvider, Provider<AdEventFactory> selectionProvider, Provider<RunningController> runningProvider, Provider<LifecycleObserver> observerProvider) {
      this.cacheProvider = cacheProvider;
      this.handlerProvider = handlerProvider;
      this.settingsProvider = settingsProvider;
      this.commonProvider = commonProvider;
      this.stateProvider = stateProvider;
      this.navidadProvider = navidadProvider;
      this.selectionProvider = selectionProvider;
      this.runningProvider = runningProvider;
      this.observerProvider = observerProvider;
   }

   /**
    * Wraps the providers without calling any of them, so a provider that cannot produce its value
    * fails only later, on the first get().
    */
   public static AdsRouterFactory create(Provider<DisplayStrategyProvider> cacheProvider, Provider<AdResultSink> handlerProvider, Provider<AdUnitResultStorage> settingsProvider, Provider<TaskExecutor> commonProvider, Provider<MrecAdProvider> stateProvider, Provider<AppServices> navidadProvider, Provider<AdEventFactory> selectionProvider, Provider<RunningController> runningProvider, Provider<LifecycleObserver> observerProvider) {
      return new AdsRouterFactory(cacheProvider, handlerProvider, settingsProvider, commonProvider, stateProvider, navidadProvider, selectionProvider, runningProvider, observerProvider);
   }

   /**
    * Can be called directly with already-resolved values, bypassing the providers; the argument
    * order matches newAdDisplayController's parameters.
    */
   public static AdDisplayController provideInstance(DisplayStrategyProvider displayStrategyProvider, AdResultSink adResultSink, AdUnitResultStorage adUnitResultStorage, TaskExecutor taskExecutor, MrecAdProvider mrecAdProvider, AppServices appServices, AdEventFactory adEventFactory, RunningController runningController, LifecycleObserver lifecycleObserver) {
      return Preconditions.checkNotNullFromProvides(AdUnitFactories.factory.newAdDisplayController(displayStrategyProvider, adResultSink, adUnitResultStorage, taskExecutor, mrecAdProvider, appServices, adEventFactory, runningController, lifecycleObserver));
   }

   @Override
   public AdDisplayController get() {
      // Java evaluates these arguments left to right, so the providers run in field order; if one
      // throws, the ones after it are never resolved and no controller is built.
      return provideInstance(this.cacheProvider.get(), this.handlerProvider.get(), this.settingsProvider.get(), this.commonProvider.get(), this.stateProvider.get(), this.navidadProvider.get(), this.selectionProvider.get(), this.runningProvider.get(), this.observerProvider.get());
   }
}
