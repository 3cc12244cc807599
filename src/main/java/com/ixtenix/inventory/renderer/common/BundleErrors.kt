package com.ixtenix.inventory.renderer.common

import android.os.Bundle

/**
 * Reads the error code and message stored in this [Bundle]
 */
fun Bundle.readError(): Pair<String?, String?> =
    getString("ERROR_CODE") to
            getString("ERROR_MESSAGE")

/**
 * Null values are stored as null. Returns this bundle for chaining.
 */
fun Bundle.putError(code: String?, message: String?): Bundle {
    putString("ERROR_CODE", code)
    putString("ERROR_MESSAGE", message)
    return this
}
