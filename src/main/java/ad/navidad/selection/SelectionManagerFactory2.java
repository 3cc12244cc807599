/*
 * Provides a SelectionLifecycle by handing eight dependencies, from the ad adapter provider
 * through to the lifecycle observer, to AdSelectorFactory.Companion.createSelectionLifecycle. The
 * constructor and create() only keep the providers. Every get() resolves all eight in field order
 * and calls createSelectionLifecycle again, so any sharing of one lifecycle between consumers has
 * to come from how this binding or its providers are scoped. A null result throws through
 * checkNotNullFromProvides rather than reaching whatever depends on the lifecycle.
 */
package ad.navidad.selection;

import ads.adapter.AdAdapterProvider;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningState;
import com.ixtenix.inventory.navidad.core.selection.SelectionConfig;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import java.beans.PropertyChangeSupport;
import navidad.storage.AdUnitResultStorage;

public final class SelectionManagerFactory2 implements Factory<SelectionLifecycle> {
   /**
    * Field names do not match their types: this one yields the AdAdapterProvider,
    * lifecycleProvider yields the AdUnitResultStorage, and commonProvider yields the TaskExecutor.
    */
   public final Provider<AdAdapterProvider> pluginProvider;
   public final Provider<SelectionConfig> selectionConfigProvider;
   public final Provider<AdUnitResultStorage> lifecycleProvider;
   public final Provider<TaskExecutor> commonProvider;
   public final Provider<AppServices> navidadProvider;
   public final Provider<RunningState> runningProvider;
   /**
    * The java.beans PropertyChangeSupport comes from the graph rather than being created here, so
    * whatever constructs it decides which source bean it reports and which listeners it already
    * holds.
    */
   public final Provider<PropertyChangeSupport> changeSupportProvider;
   public final Provider<LifecycleObserver> observerProvider;

   public SelectionManagerFactory2(Provider<AdAdapterProvider> pluginProvider, Provider<SelectionConfig> selectionConfigProvider, Provider<AdUnitResultStorage> lifecycleProvider, Provider<TaskExecutor> commonProvider, Provider<AppServices> navidadProvider, Provider<RunningState> runningProvider, Provider<PropertyChangeSupport> changeSupportProvider, Provider<LifecycleObserver> observerProvider) {
      this.pluginProvider = pluginProvider;
      this.selectionConfigProvider = selectionConfigProvider;
      this.lifecycleProvider = lifecycleProvider;
      this.commonProvider = commonProvider;
      this.navidadProvider = navidadProvider;
      this.runningProvider = runningProvider;
      this.changeSupportProvider = changeSupportProvider;
      this.observerProvider = observerProvider;
   }

   public static SelectionManagerFactory2 create(Provider<AdAdapterProvider> pluginProvider, Provider<SelectionConfig> selectionConfigProvider, Provider<AdUnitResultStorage> lifecycleProvider, Provider<TaskExecutor> commonProvider, Provider<AppServices> navidadProvider, Provider<RunningState> runningProvider, Provider<PropertyChangeSupport> changeSupportProvider, Provider<LifecycleObserver> observerProvider) {
      return new SelectionManagerFactory2(pluginProvider, selectionConfigProvider, lifecycleProvider, commonProvider, navidadProvider, runningProvider, changeSupportProvider, observerProvider);
   }

   /**
    * Can be called with already-resolved values, bypassing the providers; the argument order
    * matches createSelectionLifecycle's parameters.
    */
   public static SelectionLifecycle provideInstance(AdAdapterProvider adAdapterProvider, SelectionConfig selectionConfig, AdUnitResultStorage adUnitResultStorage, TaskExecutor taskExecutor, AppServices appServices, RunningState runningState, PropertyChangeSupport propertyChangeSupport, LifecycleObserver lifecycleObserver) {
      return Preconditions.checkNotNullFromProvides(AdSelectorFactory.Companion.createSelectionLifecycle(adAdapterProvider, selectionConfig, adUnitResultStorage, taskExecutor, appServices, runningState, propertyChangeSupport, lifecycleObserver));
   }

   @Override
   public SelectionLifecycle get() {
      // Arguments are evaluated left to right, so if one provider throws, the providers after it
      // are never resolved and no lifecycle is built.
      return provideInstance(this.pluginProvider.get(), this.selectionConfigProvider.get(), this.lifecycleProvider.get(), this.commonProvider.get(), this.navidadProvider.get(), this.runningProvider.get(), this.changeSupportProvider.get(), this.observerProvider.get());
   }
}
