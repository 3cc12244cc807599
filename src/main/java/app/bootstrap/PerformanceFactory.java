/*
 * Supplies the PerformanceTracker through the locator's companion object instead of a static
 * ServiceLocator method, with one shared factory instance handed out by create().
 */
package app.bootstrap;

import com.ixtenix.felis.core.performance.PerformanceTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PerformanceFactory implements Factory<PerformanceTracker> {
  public static PerformanceFactory create() {
    return InstanceHolder.getInstance();
  }

  public static PerformanceTracker providePerformance() {
    // Throws NullPointerException when getPerformance() returns null.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.companion.getPerformance());
  }

  @Override
  public PerformanceTracker get() {
    return providePerformance();
  }

  public static final class InstanceHolder {
    public static final PerformanceFactory INSTANCE = new PerformanceFactory();

    public static PerformanceFactory getInstance() {
      return INSTANCE;
    }
  }
}
