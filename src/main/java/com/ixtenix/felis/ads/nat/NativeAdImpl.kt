package com.ixtenix.felis.ads.nat

import android.app.Activity
import android.view.View
import app.ads4.AdInventory
import app.ads4.ZenmeViaState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NativeAdImpl(
    private val mainScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    val adProvider: AdInventory?,
    val activity: Activity,
) : NativeAd {
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        mainScope.launch(mainDispatcher) {
            // Neither callback fires when adProvider is null or the state is neither Enabled nor
            // Disabled.
            when (adProvider?.loadNative(activity)) {
                is ZenmeViaState.Enabled -> onLoad()
                is ZenmeViaState.Disabled -> onFail()
                else -> {
                    // no op
                }
            }
        }
    }

    fun show(nativeAdViews: Map<String, View>) {
        mainScope.launch(mainDispatcher) {
            // Skipped when adProvider is null; the second argument is always null.
            adProvider?.showNative(activity, null, nativeAdViews)
        }
    }
}
