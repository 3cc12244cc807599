package com.ixtenix.inventory.renderer.common

import android.os.Bundle

/**
 * Wraps a single callback so renderer code can call `send(what, params)`
 * without caring whether the callback is wired.
 *
 * [callback] receives an int code and an optional [Bundle] of extra params.
 * Passing `null` makes all `send` calls no-ops.
 */
class CallbackSender(private val callback: ((Int, Bundle?) -> Unit)? = null) {
    /**
     * The callback runs synchronously on the calling thread, before send returns.
     */
    fun send(what: Int, params: Bundle? = null) {
        callback?.invoke(what, params)
    }
}
