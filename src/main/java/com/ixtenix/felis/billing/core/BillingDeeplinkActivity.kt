/*
 * Runs one purchase flow for a product id passed in the launching intent and reports the outcome
 * through the activity result. onCreate reads the id and calls startPurchase, which registers the
 * listener and asks FelisBilling to buy. The listener later sets the result and finishes the
 * activity. Result, new-intent and resume callbacks are forwarded to FelisBilling, and onDestroy
 * unregisters the listener.
 */
package com.ixtenix.felis.billing.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.FelisBilling
import com.ixtenix.felis.billing.api.PurchaseResult
import logging.Logs

internal class BillingDeeplinkActivity : FragmentActivity() {

    private lateinit var productId: String

    private val purchaseListener = object : Billing.PurchaseUpdateListener {
        override fun onPurchaseUpdated(update: PurchaseResult) {
            // Updates for other products are ignored, and the activity stays open.
            if (update.product.id != productId) {
                return
            }

            Logs.logger()
            billingMarker()
            update.toString()
            // Owned and Cancelled both report RESULT_OK. Any other result keeps the
            // RESULT_CANCELED set in onCreate. Every update for this product finishes the
            // activity.
            when (update) {
                is PurchaseResult.Owned, is PurchaseResult.Cancelled -> {
                    setResult(Activity.RESULT_OK)
                }

                else -> {}
            }
            finish()
        }
    }

    private fun startPurchase(productId: String) {
        if (!FelisBilling.isAvailable) {
            Logs.logger()
            billingMarker()
            finish()
            return
        }
        // The listener is registered before purchase() so that an update delivered during the call
        // is not missed.
        FelisBilling.addOnPurchaseUpdatedListener(purchaseListener)
        if (!FelisBilling.purchase(this, productId)) {
            Logs.logger()
            billingMarker()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the default result, so every early finish reports cancellation.
        setResult(Activity.RESULT_CANCELED)

        // A recreated instance neither restarts the purchase nor registers the listener.
        if (savedInstanceState != null) {
            return
        }

        // A missing or blank extra finishes the activity at once, with the result still cancelled.
        val productId = intent.getStringExtra(ARG_PRODUCT_ID)
            ?.takeIf { it.isNotBlank() }
        if (productId != null) {
            this.productId = productId
            Logs.logger()
            billingMarker()
            startPurchase(productId)
        } else {
            Logs.logger()
            billingMarker()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FelisBilling.removeOnPurchaseUpdatedListener(purchaseListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FelisBilling.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        FelisBilling.handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        FelisBilling.attachActivity(this)
    }

    companion object {
        const val ARG_PRODUCT_ID: String = "argProductId"
    }
}
