/*
 * Stores an error code and message under fixed Bundle keys and reads them back as a pair.
 */
package com.ixtenix.inventory.renderer.common

import android.os.Bundle

internal fun Bundle.getErrorPair() = getString("ERROR_CODE") to getString("ERROR_MESSAGE")

internal fun Bundle.withError(code: String?, message: String?) = apply {
    putString("ERROR_CODE", code)
    putString("ERROR_MESSAGE", message)
}
