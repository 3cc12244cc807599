/*
 * Supplies a PersistenceService by calling ServicesModule.ServiceLoaderHelper.loadService() on
 * every get(), and create() returns a single shared factory object.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.o7.services.PersistenceService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServicesFactory implements Factory<PersistenceService> {

    /**
     * The holder class is initialized only when create() first reads INSTANCE, so the factory is
     * built lazily and only once.
     */
    public abstract static class SingletonHolder {
        public static final ServicesFactory INSTANCE = new ServicesFactory();
    }

    public static ServicesFactory create() {
        return SingletonHolder.INSTANCE;
    }

    public static PersistenceService provideInstance() {
        return Preconditions.checkNotNullFromProvides(ServicesModule.ServiceLoaderHelper.loadService());
    }

    @Override
    public PersistenceService get() {
        return provideInstance();
    }
}
