package com.ixtenix.felis.errorreporting

import android.content.Context
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to FelisErrorReporting's internal load function
internal class ErrorReportingInitProvider1(boundReceiver: Any?) : FunctionReferenceImpl(
    1,
    boundReceiver,
    FelisErrorReporting::class.java,
    "load",
    "load\$errorreporting_api_release(Landroid/content/Context;)V",
    0
), (Context) -> Unit {

    /**
     * Delegates to load on the bound receiver; a receiver that is not FelisErrorReporting throws
     * ClassCastException.
     */
    override fun invoke(context: Context) {
        (receiver as FelisErrorReporting).load(context)
    }
}
