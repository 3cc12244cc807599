/*
 * Supplies the CoroutineScope that ServiceLocator.getUiScope() returns, through one shared factory
 * instance since no inputs are required.
 */
package app.bootstrap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public final class IoCoroutineScopeFactory implements Factory<CoroutineScope> {
  public static IoCoroutineScopeFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineScope provideIoCoroutineScope() {
    // Throws NullPointerException if the locator has no scope, so injected code never sees null.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getUiScope());
  }

  @Override
  public CoroutineScope get() {
    return provideIoCoroutineScope();
  }

  public static final class InstanceHolder {
    public static final IoCoroutineScopeFactory INSTANCE = new IoCoroutineScopeFactory();

    public static IoCoroutineScopeFactory getInstance() {
      return INSTANCE;
    }
  }
}
