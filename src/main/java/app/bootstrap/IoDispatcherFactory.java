/*
 * Supplies the CoroutineDispatcher returned by ServiceLocator.getServiceDispatcher(); create()
 * always gives the same holder-owned factory, whose get() repeats the lookup.
 */
package app.bootstrap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class IoDispatcherFactory implements Factory<CoroutineDispatcher> {
  public static IoDispatcherFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    // A null from the locator is turned into a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getServiceDispatcher());
  }

  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static final class InstanceHolder {
    public static final IoDispatcherFactory INSTANCE = new IoDispatcherFactory();

    public static IoDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
