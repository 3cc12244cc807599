package app.ixbevan

import android.widget.RelativeLayout
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.ads.AdManager
import com.ixtenix.felis.errorreporting.FelisErrorReporting

/**
 * Routes engine dream-bubble calls to AdManager and reports state back through NativeInterface
 * messages.
 */
class IxbeVanBindingImpl(
    private val bannerHostContainer: RelativeLayout,
    private val engineMessenger: EngineMessenger,
    private val ads: AdManager,
) : InventoryBinding.IxbeVanBinding {

    override fun closeIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "closeIxbeVanAd")
        ads.ixbeVan.hide()
        // The engine gets the closed message right after hide, with an empty payload.
        engineMessenger.sendMessage("NativeInterface", "SetIxbeVanClosed", "")
    }

    override fun loadIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "loadIxbeVanAd")
        // Only a successful load is reported, so a failed load sends the engine nothing.
        ads.ixbeVan.load(
            onLoad = { engineMessenger.sendMessage("NativeInterface", "SetIxbeVanReady", "") },
        )
    }

    override fun openIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "showIxbeVanAd")
        // On a failed show, the engine receives the cancel message first and then the closed message.
        ads.ixbeVan.show(
            container = bannerHostContainer,
            onShowFail = {
                engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
                engineMessenger.sendMessage("NativeInterface", "SetIxbeVanClosed", "")
            },
        )
    }
}
