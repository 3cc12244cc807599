/*
 * Supplies the CoroutineScope that ServiceLocator.getServiceScope() returns without needing any
 * activity, so one factory instance with no state is shared through the holder.
 */
package app.bootstrap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public final class DefaultCoroutineScopeFactory implements Factory<CoroutineScope> {
  public static DefaultCoroutineScopeFactory create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineScope provideDefaultCoroutineScope() {
    // A null scope is rejected with NullPointerException rather than passed on to consumers.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getServiceScope());
  }

  @Override
  public CoroutineScope get() {
    return provideDefaultCoroutineScope();
  }

  public static final class InstanceHolder {
    public static final DefaultCoroutineScopeFactory INSTANCE = new DefaultCoroutineScopeFactory();

    public static DefaultCoroutineScopeFactory getInstance() {
      return INSTANCE;
    }
  }
}
