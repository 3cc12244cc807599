package ad.factory;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

/**
 * Supplies the AdStorage made by createIxbeVan, bound to the injected LifecycleObserver.
 */
public final class LifecycleObserverAFactory implements Factory<AdStorage> {

    public final Provider<LifecycleObserver> source;

    public LifecycleObserverAFactory(Provider<LifecycleObserver> sourceProvider) {
        this.source = sourceProvider;
    }

    public static LifecycleObserverAFactory create(Provider<LifecycleObserver> sourceProvider) {
        return new LifecycleObserverAFactory(sourceProvider);
    }

    public static AdStorage provide(LifecycleObserver lifecycleObserver) {
        AdStorage adStorage = AdUnitFactories.factory.createIxbeVan(lifecycleObserver);
        return Preconditions.checkNotNullFromProvides(adStorage);
    }

    @Override
    public AdStorage get() {
        // The observer is fetched on every call, so each get() runs createIxbeVan again.
        AdStorage adStorage = provide(source.get());
        return adStorage;
    }
}
