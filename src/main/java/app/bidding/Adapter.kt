package app.bidding

import android.app.Activity
import android.view.View
import ads.model.AdSize

/**
 * A banner ad adapter the app hands the ad SDK: besides an AdAdapter2's load and release, it tells
 * whether it can serve, its banner size, and gives the loaded banner's view.
 */
interface Adapter : AdAdapter2 {
    val isEnabled: Boolean

    fun getBannerSize(activity: Activity): AdSize?

    fun show(): View?
}
