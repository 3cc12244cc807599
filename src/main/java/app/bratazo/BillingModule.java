/*
 * Exposes AppModule.Providers.provideBilling as a static call that throws if the result is null.
 */
package app.bratazo;

import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class BillingModule implements Factory<Billing> {
  public static Billing provideBilling() {
    return Preconditions.checkNotNullFromProvides(AppModule.Providers.provideBilling());
  }
}
