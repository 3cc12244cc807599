package app.bootstrap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.e0_2;

/**
 * Supplies the locator's app dispatcher through a single shared factory instance.
 */
public final class CoroutineDispatcherFactory implements Factory<e0_2> {
  public static CoroutineDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static e0_2 provideCoroutineDispatcher() {
    return Preconditions.d(ServiceLocator.getAppDispatcher());
  }

  @Override
  public e0_2 get() {
    // Resolved again on each call rather than stored.
    return provideCoroutineDispatcher();
  }

  public static final class InstanceHolder {
    public static final CoroutineDispatcherFactory INSTANCE = new CoroutineDispatcherFactory();

    public static CoroutineDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
