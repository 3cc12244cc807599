package com.ixtenix.felis.errorreporting

import android.content.Context

// Bound reference to FelisErrorReporting's internal load function
internal class ErrorReportingInitProvider1(private val receiver: Any?) : (Context) -> Unit {

    /**
     * Delegates to load on the bound receiver; a receiver that is not FelisErrorReporting throws
     * ClassCastException.
     */
    override fun invoke(context: Context) {
        (receiver as FelisErrorReporting).load(context)
    }
}
