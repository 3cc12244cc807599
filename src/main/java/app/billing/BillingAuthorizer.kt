/*
 * Declares how a billing connection listener gets authorized.
 */
package app.billing

import com.ixtenix.felis.billing.core.BillingConnectionListener

interface BillingAuthorizer {
    fun authorize(listener: BillingConnectionListener)
}
