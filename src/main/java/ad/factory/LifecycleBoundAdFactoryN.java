package ad.factory;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

/**
 * Supplies the AdStorage made by createIxbeVanRtb, bound to the injected LifecycleObserver.
 */
public final class LifecycleBoundAdFactoryN implements Factory<AdStorage> {

    public final Provider<LifecycleObserver> source;

    public LifecycleBoundAdFactoryN(Provider<LifecycleObserver> sourceProvider) {
        this.source = sourceProvider;
    }

    public static LifecycleBoundAdFactoryN create(Provider<LifecycleObserver> sourceProvider) {
        return new LifecycleBoundAdFactoryN(sourceProvider);
    }

    public static AdStorage provide(LifecycleObserver observer) {
        AdStorage adStorage = AdUnitFactories.factory.createIxbeVanRtb(observer);
        return Preconditions.checkNotNullFromProvides(adStorage);
    }

    @Override
    public AdStorage get() {
        // The observer is fetched on every call, so each get() runs createIxbeVanRtb again.
        AdStorage adStorage = provide(source.get());
        return adStorage;
    }
}
