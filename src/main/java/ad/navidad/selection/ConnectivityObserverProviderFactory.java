/*
 * Hands out the ConnectivityObserver kept by a CoreServices component. The component is stored
 * once, but getConnectivityObserver() is called again on every get(), so the factory returns
 * whatever the component gives at that moment.
 */
package ad.navidad.selection;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityObserverProviderFactory implements Factory<ConnectivityObserver> {
  public final CoreServices component;

  public ConnectivityObserverProviderFactory(CoreServices component) {
    this.component = component;
  }

  @Override
  public ConnectivityObserver get() {
    return provideInstance(component);
  }

  public static ConnectivityObserverProviderFactory create(CoreServices component) {
    return new ConnectivityObserverProviderFactory(component);
  }

  public static ConnectivityObserver provideInstance(CoreServices component) {
    // A null observer from the component throws NullPointerException here rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(component.getConnectivityObserver());
  }
}
