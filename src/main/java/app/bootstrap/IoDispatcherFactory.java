package app.bootstrap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.e0_2;

/**
 * Supplies the dispatcher from getServiceDispatcher() through one shared factory instance.
 */
public final class IoDispatcherFactory implements Factory<e0_2> {
  public static IoDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static e0_2 provideIoDispatcher() {
    return Preconditions.d(ServiceLocator.getServiceDispatcher());
  }

  @Override
  public e0_2 get() {
    // Looked up on every call.
    return provideIoDispatcher();
  }

  public static final class InstanceHolder {
    public static final IoDispatcherFactory INSTANCE = new IoDispatcherFactory();

    public static IoDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
