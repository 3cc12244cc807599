package ad.factory;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

/**
 * Supplies the AdStorage from createZenmeVia, which takes only the lifecycle observer. Each get()
 * looks up that observer again.
 */
public final class AdSourceFactoryE implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> provider;

    public AdSourceFactoryE(Provider<LifecycleObserver> provider) {
        this.provider = provider;
    }

    public static AdSourceFactoryE create(Provider<LifecycleObserver> provider) {
        return new AdSourceFactoryE(provider);
    }

    /**
     * Throws NullPointerException if createZenmeVia returns null.
     */
    public static AdStorage provideAdSourceE(LifecycleObserver provider) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory2.instance.createZenmeVia(provider));
    }

    @Override
    public AdStorage get() {
        return provideAdSourceE(provider.get());
    }
}
