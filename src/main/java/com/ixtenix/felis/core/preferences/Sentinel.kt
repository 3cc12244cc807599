/*
 * Provides one shared object instance that no other value equals.
 */
package com.ixtenix.felis.core.preferences

object Sentinel {
    /**
     * A plain Any uses identity equality, so only this exact instance matches it.
     */
    val marker = Any()
}
