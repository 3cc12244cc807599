/*
 * Blocks the caller until remote config arrives, returning an empty string when fetchRemote yields
 * null.
 */
package com.ixtenix.felis.core.compat

import com.ixtenix.felis.core.FelisLocator

object ConfigCompat {

    @JvmStatic
    fun getRawData(): String {
        return runBlockingWithTimeout {
            FelisLocator.config.fetchRemote().orEmpty()
        }
    }
}
