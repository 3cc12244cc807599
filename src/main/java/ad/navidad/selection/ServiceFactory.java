package ad.navidad.selection;

import com.ixtenix.inventory.navidad.o7.services.InventoryPersistence;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Has no dependencies, so create() always returns the one holder instance. Each get() asks
 * ServiceLocator.Holder for the persistence again.
 */
public final class ServiceFactory implements Factory<InventoryPersistence> {
   public static ServiceFactory create() {
      return SingletonHolder.getInstance();
   }

   public static InventoryPersistence provideInstance() {
      return Preconditions.checkNotNullFromProvides(ServiceLocator.Holder.findDefaultService());
   }

   @Override
   public InventoryPersistence get() {
      return provideInstance();
   }

   public static final class SingletonHolder {
      public static final ServiceFactory INSTANCE = new ServiceFactory();

      public static ServiceFactory getInstance() {
         return INSTANCE;
      }
   }
}
