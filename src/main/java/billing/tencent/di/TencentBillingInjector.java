/*
 * A Factory turns an app-level FelisComponent2 into an injector that fills a TencentBilling
 * instance.
 */
package billing.tencent.di;

import app.di2.FelisComponent2;

import com.ixtenix.felis.billing.tencent.TencentBilling;

public interface TencentBillingInjector {
    void inject(TencentBilling instance);

    interface Factory {
        TencentBillingInjector create(FelisComponent2 instance);
    }
}
