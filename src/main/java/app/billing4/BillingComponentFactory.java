/*
 * Builds a BillingProvider from a Context. builder returns a Factory whose create rejects a null
 * context and wraps it, and getBilling loads a Billing through BillingLoader.
 */
package app.billing4;

import android.content.Context;

import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.Preconditions;

public final class BillingComponentFactory {

    public static final class Builder implements BillingProvider.Factory {
        public Builder() {
        }

        @Override // app.billing4.BillingProvider.Factory
        public BillingProvider create(Context context) {
            Preconditions.checkNotNull(context);
            return new BillingImpl(context);
        }
    }

    public static final class BillingImpl implements BillingProvider {
        public final Context context;
        public final BillingImpl self;

        @Override // app.billing4.BillingProvider
        public Billing getBilling() {
            // Nothing is cached: every call passes the stored context to BillingLoader.loadBilling
            // again.
            return BillingLoader.loadBilling(this.context);
        }

        public BillingImpl(Context context) {
            this.self = this;
            this.context = context;
        }
    }

    public static BillingProvider.Factory builder() {
        return new Builder();
    }
}
