/*
 * Declares a single-method callback that receives the TencentBilling instance, plus a factory that
 * builds such a handler from FelisComponents.
 */
package billing3

import app.injection.FelisComponents
import com.ixtenix.felis.billing.tencent.TencentBilling

/**
 * Handler that receives the [TencentBilling] instance.
 */
internal fun interface BillingHandler {

    fun handleBilling(tencentBilling: TencentBilling)

    fun interface BillingHandlerFactory {
        fun create(componentsProvider: FelisComponents): BillingHandler
    }
}
