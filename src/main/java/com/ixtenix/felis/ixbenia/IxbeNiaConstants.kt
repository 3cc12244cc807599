/*
 * Holds one integer compile-time constant for the package.
 */
package com.ixtenix.felis.ixbenia

object IxbeNiaConstants {
    const val VALUE = 909109009
}
