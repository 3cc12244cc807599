/*
 * Lets AndroidX App Startup load FelisBilling at launch, with no prerequisite initializers, and
 * returns the facade itself as the initialized value.
 */
package com.ixtenix.felis.billing.api

import android.content.Context
import androidx.startup.Initializer

class FelisBillingInitializer : Initializer<Billing> {
    override fun create(context: Context): Billing {
        FelisBilling.load(context)
        return FelisBilling
    }
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
