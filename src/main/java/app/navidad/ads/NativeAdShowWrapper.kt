package app.navidad.ads

import android.app.Activity
import android.view.View
import androidx.annotation.UiThread
import ads.AdCallbacks
import ads.AdEventListener
import ads.unit.AdDisplayCallbacks
import app.stop.InterruptStopCondition
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.NativeAd2
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle

/**
 * Native ad that loads through a selector controller and is shown by a display controller.
 */
internal class NativeAdShowWrapper(
    private val selectorController: SelectionLifecycle,
    private val displayController: AdDisplayCallbacks
) : NativeAd2 {

    val adType: AdTypes get() = AdTypes.NATIVE
    /**
     * Read from the display controller on each access; isAdReady returns this current value.
     */
    private val ready: Boolean get() = displayController.isAdReady()

    @UiThread
    override suspend fun load(activity: Activity, listener: AdEventListener) {
        // When native ads are interrupted, the selector is released instead of prepared, so no
        // load starts.
        if (InterruptStopCondition.isInterrupted(adType)) {
            selectorController.release()
        } else {
            selectorController.prepare(activity, listener)
        }
    }

    override fun destroy() {
        displayController.close()
    }

    @UiThread
    override fun show(activity: Activity, o7AdsShowCallback: AdCallbacks, map: Map<String, View>) {
        displayController.show(activity, o7AdsShowCallback, map)
    }

    override fun isAdReady(): Boolean = ready

}
