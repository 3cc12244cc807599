/*
 * Supplies the CoroutineDispatcher that ServiceLocator.getAppDispatcher() returns, using one
 * shared factory instance because the lookup needs no inputs.
 */
package app.bootstrap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatcherFactory implements Factory<CoroutineDispatcher> {
  public static CoroutineDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher provideCoroutineDispatcher() {
    // checkNotNullFromProvides passes a non-null dispatcher through and throws
    // NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getAppDispatcher());
  }

  @Override
  public CoroutineDispatcher get() {
    return provideCoroutineDispatcher();
  }

  /**
   * Loaded only when getInstance() first runs.
   */
  public static final class InstanceHolder {
    public static final CoroutineDispatcherFactory INSTANCE = new CoroutineDispatcherFactory();

    public static CoroutineDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
