/*
 * Provides a StopConditionMapper from TrackerFactory.newPerformanceTracker, which takes no inputs.
 * Because the factory holds no state, create() hands back the single SingletonHolder instance
 * instead of allocating one. Each get() still calls the builder again, and a null result throws
 * through checkNotNullFromProvides.
 */
package ad.navidad.selection;

import ad.factory.StopConditionMapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportingServiceFactory implements Factory<StopConditionMapper> {
   public static ReportingServiceFactory create() {
      return SingletonHolder.getInstance();
   }

   public static StopConditionMapper provideInstance() {
      return Preconditions.checkNotNullFromProvides(TrackerFactory.newPerformanceTracker());
   }

   @Override
   public StopConditionMapper get() {
      return provideInstance();
   }

   public static final class SingletonHolder {
      public static final ReportingServiceFactory INSTANCE = new ReportingServiceFactory();

      public static ReportingServiceFactory getInstance() {
         return INSTANCE;
      }
   }
}
