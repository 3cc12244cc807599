/*
 * Forwards a result code and optional Bundle to a callback; without a callback, send does nothing.
 */
package com.ixtenix.inventory.renderer.common

import android.os.Bundle

class ResultCallbackSender(private val callback: ((resultCode: Int, resultData: Bundle?) -> Unit)? = null) {
    fun send(resultCode: Int, resultData: Bundle? = null) {
        callback?.invoke(resultCode, resultData)
    }
}
