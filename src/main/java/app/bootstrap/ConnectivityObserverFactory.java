/*
 * Supplies the ConnectivityObserver held by ServiceLocator; the factory has no fields, so the
 * single INSTANCE from the holder is shared by every caller of create().
 */
package app.bootstrap;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityObserverFactory implements Factory<ConnectivityObserver> {
  public static ConnectivityObserverFactory create() {
    return InstanceHolder.getInstance();
  }

  public static ConnectivityObserver provideConnectivityObserver() {
    // Every call reaches the locator again; any reuse of one observer depends on what
    // getConnectivityObserver() returns.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getConnectivityObserver());
  }

  @Override
  public ConnectivityObserver get() {
    return provideConnectivityObserver();
  }

  public static final class InstanceHolder {
    public static final ConnectivityObserverFactory INSTANCE = new ConnectivityObserverFactory();

    public static ConnectivityObserverFactory getInstance() {
      return INSTANCE;
    }
  }
}
