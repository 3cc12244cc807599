/*
 * Provides Billing from ServiceLocator.getBilling(); get() delegates to the static method, and a
 * null result becomes a NullPointerException.
 */
package app.di;

import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BillingFactory implements Factory<Billing> {
    public static BillingFactory create() {
        return BillingFactory.BillingFactoryHolder.instance;
    }

    public static Billing provideBilling() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getBilling());
    }

    @Override
    public Billing get() {
        return provideBilling();
    }

    public static abstract class BillingFactoryHolder {
        /**
         * The sole instance, set up when the holder class is first used.
         */
        public static final BillingFactory instance = new BillingFactory();
    }
}
