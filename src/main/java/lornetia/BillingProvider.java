package lornetia;

import com.ixtenix.felis.billing.api.Billing;

/**
 * Static and instance access both delegate to ServiceModule.provider.billing().
 */
public final class BillingProvider implements lornetia.Factory<Billing> {
    public static Billing billing() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.provider.billing());
    }

    @Override
    public Billing get() {
        return billing();
    }
}
