/*
 * Exposes the ExternalNetworkingService held by a CoreServices component. It calls networking() on
 * every get() rather than caching, so the result is whatever the component returns each time. A
 * null return becomes a NullPointerException via checkNotNullFromProvides.
 */
package ad.navidad.selection;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExternalNetworkingFactory implements Factory<ExternalNetworkingService> {
  public final CoreServices component;

  public ExternalNetworkingFactory(CoreServices component) {
    this.component = component;
  }

  @Override
  public ExternalNetworkingService get() {
    return provideInstance(component);
  }

  public static ExternalNetworkingFactory create(CoreServices component) {
    return new ExternalNetworkingFactory(component);
  }

  public static ExternalNetworkingService provideInstance(CoreServices component) {
    return Preconditions.checkNotNullFromProvides(component.networking());
  }
}
