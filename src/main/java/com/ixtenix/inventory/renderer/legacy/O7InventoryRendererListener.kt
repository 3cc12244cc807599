/*
 * Lifecycle callbacks for an ad renderer: loaded, opened, clicked, completed, closed, failed and
 * error.
 */
package com.ixtenix.inventory.renderer.legacy

interface O7InventoryRendererListener {
    fun onOpened()
    fun onFailed(reason: String)
    fun onError(message: String)
    fun onClicked()
    fun onClosed(adId: String? = null, reason: String? = null)
    fun onCompleted()
    fun onLoaded()
}
