/*
 * Wraps a lambda as a LiveData Observer that takes its equality and hash from the wrapped
 * function. Two wrappers of the same lambda therefore compare equal, so a new wrapper can match an
 * observer registered earlier.
 */
package com.ixtenix.felis.ixbenia

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class IxbeNiaFunctionObserver(val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }
}
