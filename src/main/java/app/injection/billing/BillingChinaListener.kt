/*
 * Callback receiving a nullable BillingChina, plus a factory that builds such listeners from
 * FelisComponents.
 */
package app.injection.billing

import app.injection.FelisComponents
import com.ixtenix.felis.billing.china.BillingChina

interface BillingChinaListener {
  interface ListenerFactory {
    fun create(components: FelisComponents): BillingChinaListener
  }

  fun onChina(billingChina: BillingChina?)
}
