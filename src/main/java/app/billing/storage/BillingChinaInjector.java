/*
 * Declares a component that injects BillingChina's members, obtained through its nested factory
 * from a FelisComponent2.
 */
package app.billing.storage;

import app.di2.FelisComponent2;

import com.ixtenix.felis.billing.china.BillingChina;

public interface BillingChinaInjector {
    void inject(BillingChina target);

    interface BillingChinaInjectorFactory {
        BillingChinaInjector create(
                FelisComponent2 dependencies
        );
    }
}
