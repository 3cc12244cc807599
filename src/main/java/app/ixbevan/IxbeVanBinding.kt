/*
 * Bridges the engine's IxbeVan requests to the Ads IxbeVan ad and reports state back to the engine
 * through NativeInterface messages. loadIxbeVan sends SetIxbeVanReady from the load callback.
 * openIxbeVan shows the ad in the banner host container and, if showing fails, sends a
 * dialog-cancelled message and then SetIxbeVanClosed. closeIxbeVan hides the ad and sends
 * SetIxbeVanClosed directly. Each entry point first records an error-reporting breadcrumb.
 */
package app.ixbevan

import android.widget.RelativeLayout
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.ads.Ads
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.felis.errorreporting.FelisErrorReporting

class IxbeVanBinding(
    private val bannerHostContainer: RelativeLayout,
    private val engineMessenger: EngineMessengerApi,
    private val ads: Ads,
) : InventoryBinding.IxbeVanBinding{

    private fun onIxbeVanReady() {
        engineMessenger.send("NativeInterface", "SetIxbeVanReady", "")
    }

    private fun onIxbeVanDismissed() {
        engineMessenger.send("NativeInterface", "_NativeDialogCancelled", "")
        engineMessenger.send("NativeInterface", "SetIxbeVanClosed", "")
    }

    override fun closeIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "closeIxbeVanAd")
        ads.ixbeVan.hide()
        engineMessenger.send("NativeInterface", "SetIxbeVanClosed", "")
    }

    override fun loadIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "loadIxbeVanAd")
        ads.ixbeVan.load(
            onLoad = {
                onIxbeVanReady()
            }
        )
    }

    override fun openIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "showIxbeVanAd")
        ads.ixbeVan.show(
            bannerHostContainer,
            onShowFail = {
                onIxbeVanDismissed()
            }
        )
    }
}
