/*
 * Dagger-style factory for Billing; LorneTiaComponentImpl calls billing() directly when building
 * LorneTiaAds.
 */
package lornetia;

import com.ixtenix.felis.billing.api.Billing;

/**
 * Static and instance access both delegate to ServiceModule.ServiceProvider.getBilling().
 */
public final class BillingProvider implements dagger.internal.Factory<Billing> {
    public static Billing billing() {
        // A null from getBilling throws here instead of being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.ServiceProvider.getBilling());
    }

    @Override
    public Billing get() {
        return billing();
    }
}
