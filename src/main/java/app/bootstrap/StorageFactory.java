/*
 * Supplies a LifecycleProvider obtained from ServiceLocator.getSessionTracker(), through one
 * factory with no state that is shared via the holder.
 */
package app.bootstrap;

import app.lifecycle.LifecycleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageFactory implements Factory<LifecycleProvider> {
  public static StorageFactory create() {
    return InstanceHolder.getInstance();
  }

  public static LifecycleProvider provideStorage() {
    // The locator's result must be assignable to LifecycleProvider; a null throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getSessionTracker());
  }

  @Override
  public LifecycleProvider get() {
    return provideStorage();
  }

  public static final class InstanceHolder {
    public static final StorageFactory INSTANCE = new StorageFactory();

    public static StorageFactory getInstance() {
      return INSTANCE;
    }
  }
}
