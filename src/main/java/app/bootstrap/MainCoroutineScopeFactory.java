/*
 * Supplies the CoroutineScope that ServiceLocator.getAppScope() returns, through a single shared
 * factory because no activity or other input is needed.
 */
package app.bootstrap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public final class MainCoroutineScopeFactory implements Factory<CoroutineScope> {
  public static MainCoroutineScopeFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineScope provideMainCoroutineScope() {
    // A null from the locator becomes a NullPointerException at the point of injection.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getAppScope());
  }

  @Override
  public CoroutineScope get() {
    return provideMainCoroutineScope();
  }

  public static final class InstanceHolder {
    public static final MainCoroutineScopeFactory INSTANCE = new MainCoroutineScopeFactory();

    public static MainCoroutineScopeFactory getInstance() {
      return INSTANCE;
    }
  }
}
