/*
 * Asks for loaded images to be cleared whenever IxbeNiaApi.enabled is false.
 */
package com.ixtenix.felis.ixbenia

import com.ixtenix.felis.ui.image.ClearCondition

class ImageLoadingGate : ClearCondition {
    override fun shouldClear(): Boolean {
        return !IxbeNiaApi.enabled
    }
}
