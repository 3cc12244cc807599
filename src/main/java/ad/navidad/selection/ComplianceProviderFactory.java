/*
 * Supplies the Compliance held by a CoreServices component as a Dagger Factory. Callers either use
 * get() on an instance or call the static provideInstance directly. A null from compliance()
 * becomes a NullPointerException, so null is never injected.
 */
package ad.navidad.selection;

import com.ixtenix.compliance.api.Compliance;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComplianceProviderFactory implements Factory<Compliance> {
  public final CoreServices component;

  public ComplianceProviderFactory(CoreServices component) {
    this.component = component;
  }

  @Override
  public Compliance get() {
    return provideInstance(component);
  }

  public static ComplianceProviderFactory create(CoreServices component) {
    return new ComplianceProviderFactory(component);
  }

  public static Compliance provideInstance(CoreServices component) {
    return Preconditions.checkNotNullFromProvides(component.compliance());
  }
}
