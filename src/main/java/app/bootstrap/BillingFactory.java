/*
 * Exposes ServiceLocator's Billing to dependency injection; create() returns the lazily created
 * shared instance, and get() looks the service up each time it is called.
 */
package app.bootstrap;

import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BillingFactory implements Factory<Billing> {
  public static BillingFactory create() {
    return InstanceHolder.getInstance();
  }

  public static Billing provideBilling() {
    // A null result is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ServiceLocator.getBilling());
  }

  @Override
  public Billing get() {
    return provideBilling();
  }

  public static final class InstanceHolder {
    public static final BillingFactory INSTANCE = new BillingFactory();

    public static BillingFactory getInstance() {
      return INSTANCE;
    }
  }
}
