/*
 * Passes updates carrying a free flag and a weight to an implementer.
 */
package com.ixtenix.felis.ixbenia

interface IxbeNiaCallback {

    fun onUpdate(isFree: Boolean, weight: Long)

}
