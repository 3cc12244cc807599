/*
 * Builds an AdSelectorController by pulling seven dependencies from their providers and handing
 * them to AdSelectorFactory.factory. The constructor only stores the providers, and nothing is
 * resolved until get() runs. Each get() call resolves all seven again and builds a new result. Any
 * sharing therefore has to come from the caller wrapping this factory, as NavidadComponent does
 * with DoubleCheck for the talbeVio selector.
 */
package ad.factory;

import ads.adapter.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class AdSelectorControllerFactory implements Factory<AdSelectorController> {
    /**
     * Field names do not match the provider types they hold: this one supplies the
     * AdAdapterRegistry, and adapterProvider supplies the AdStorage. Wire them by type and
     * constructor position, not by name.
     */
    public final Provider<AdAdapterRegistry>          adSelectionConfigProvider;
    public final Provider<AdSelectorRegistry>         adSelectorProvider;
    public final Provider<AdStorage>                  adapterProvider;
    public final Provider<TaskExecutorService>        commonProvider;
    public final Provider<AppServices>                navidadProvider;
    public final Provider<ComponentRunningController> runningProvider;
    public final Provider<LifecycleObserver>          lifecycleObserverProvider;

    public AdSelectorControllerFactory(
            Provider<AdAdapterRegistry> adSelectionConfig,
            Provider<AdSelectorRegistry> adSelector,
            Provider<AdStorage> adapter,
            Provider<TaskExecutorService> common,
            Provider<AppServices> navidad,
            Provider<ComponentRunningController> running,
            Provider<LifecycleObserver> lifecycleObserver) {
        adSelectionConfigProvider = adSelectionConfig;
        adSelectorProvider        = adSelector;
        adapterProvider           = adapter;
        commonProvider            = common;
        navidadProvider           = navidad;
        runningProvider           = running;
        lifecycleObserverProvider = lifecycleObserver;
    }

    /**
     * Static entry point used by the component; it only forwards to the constructor, so its
     * argument order must match the field assignments above.
     */
    public static AdSelectorControllerFactory create(
            Provider<AdAdapterRegistry> adSelectionConfig,
            Provider<AdSelectorRegistry> adSelector,
            Provider<AdStorage> adapter,
            Provider<TaskExecutorService> common,
            Provider<AppServices> navidad,
            Provider<ComponentRunningController> running,
            Provider<LifecycleObserver> lifecycleObserver) {
        return new AdSelectorControllerFactory(
                adSelectionConfig, adSelector, adapter, common, navidad, running, lifecycleObserver);
    }

    /**
     * Lets callers that already hold the resolved values build a controller without providers. A
     * null result from AdSelectorFactory.factory becomes a NullPointerException here instead of
     * reaching the graph.
     */
    public static AdSelectorController provideAdSelectorController(
            AdAdapterRegistry adSelectionConfig,
            AdSelectorRegistry adSelector,
            AdStorage adapter,
            TaskExecutorService common,
            AppServices navidad,
            ComponentRunningController running,
            LifecycleObserver lifecycleObserver) {
        return Preconditions.checkNotNullFromProvides(
                AdSelectorFactory.factory.provideAdSelectorController(
                        adSelectionConfig, adSelector, adapter, common, navidad, running, lifecycleObserver));
    }

    @Override
    public AdSelectorController get() {
        // Arguments are evaluated left to right in constructor order, so a provider that throws
        // stops the call before the later providers are touched.
        return provideAdSelectorController(
                adSelectionConfigProvider.get(),
                adSelectorProvider.get(),
                adapterProvider.get(),
                commonProvider.get(),
                navidadProvider.get(),
                runningProvider.get(),
                lifecycleObserverProvider.get());
    }
}
