/*
 * Supplies the CoroutineDispatcher returned by DispatcherProvider.defaultDispatcher(),
 * null-checked on each get(), and is built through its implicit no-argument constructor.
 */
package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoroutineScopeFactory implements Factory<kotlinx.coroutines.CoroutineDispatcher> {
  public static kotlinx.coroutines.CoroutineDispatcher provideScope() {
    return Preconditions.checkNotNullFromProvides(DispatcherProvider.defaultDispatcher());
  }

  @Override
  public kotlinx.coroutines.CoroutineDispatcher get() {
    return provideScope();
  }
}
