package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes no dependencies. Each get() calls DispatcherProvider.defaultDispatcher() again and rejects
 * null.
 */
public final class CoroutineScopeFactory implements Factory<kotlinx.coroutines.e0_2> {
  public static kotlinx.coroutines.e0_2 provideScope() {
    return Preconditions.checkNotNullFromProvides(DispatcherProvider.defaultDispatcher());
  }

  @Override
  public kotlinx.coroutines.e0_2 get() {
    return provideScope();
  }
}
