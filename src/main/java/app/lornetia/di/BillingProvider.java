package app.lornetia.di;

import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Abstract, so never instantiated; each call asks LorneTiaModule again.
 */
public abstract class BillingProvider implements Factory {
    public static Billing provideBilling() {
        return (Billing) Preconditions.checkNotNullFromProvides(LorneTiaModule.INSTANCE.provideBilling());
    }
}
