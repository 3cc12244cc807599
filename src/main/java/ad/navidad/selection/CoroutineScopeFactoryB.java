/*
 * Supplies the CoroutineDispatcher from DispatcherProvider.mainImmediateDispatcher(), null-checked
 * on each call, and hands out one shared factory instance through create().
 */
package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoroutineScopeFactoryB implements Factory<kotlinx.coroutines.CoroutineDispatcher> {
  public static CoroutineScopeFactoryB create() {
    return CoroutineScopeFactoryB.InstanceHolder.getInstance();
  }

  public static kotlinx.coroutines.CoroutineDispatcher provideScope() {
    return Preconditions.checkNotNullFromProvides(DispatcherProvider.mainImmediateDispatcher());
  }

  @Override
  public kotlinx.coroutines.CoroutineDispatcher get() {
    return provideScope();
  }

  /**
   * The JVM initialises this nested class once, on first use, so INSTANCE is built lazily and
   * every create() returns that same object.
   */
  public static final class InstanceHolder {
    public static final CoroutineScopeFactoryB INSTANCE = new CoroutineScopeFactoryB();

    public static CoroutineScopeFactoryB getInstance() {
      return INSTANCE;
    }
  }
}
