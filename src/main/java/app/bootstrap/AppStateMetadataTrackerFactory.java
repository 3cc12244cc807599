/*
 * Supplies the app-state metadata tracker kept by ServiceLocator; create() always returns the same
 * holder-owned instance, and each get() repeats the locator lookup rather than caching its result.
 */
package app.bootstrap;

import com.ixtenix.felis.core.performance.AppStateMetadataTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppStateMetadataTrackerFactory implements Factory<AppStateMetadataTracker> {
  public static AppStateMetadataTrackerFactory create() {
    return InstanceHolder.getInstance();
  }

  public static AppStateMetadataTracker provideAppStateMetadataTracker() {
    // A null from getAppStateTracker() becomes a NullPointerException here rather than an injected
    // null.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getAppStateTracker());
  }

  @Override
  public AppStateMetadataTracker get() {
    return provideAppStateMetadataTracker();
  }

  public static final class InstanceHolder {
    public static final AppStateMetadataTrackerFactory INSTANCE = new AppStateMetadataTrackerFactory();

    public static AppStateMetadataTrackerFactory getInstance() {
      return INSTANCE;
    }
  }
}
