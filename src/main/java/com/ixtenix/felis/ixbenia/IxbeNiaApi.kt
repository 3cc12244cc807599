/*
 * Defines a game wall contract that loads against a FragmentActivity and is driven through start,
 * show, close, status and navigation calls. It reports back through an IxbeNiaListener, whose
 * methods handle views, config, display state and back presses.
 */
package com.ixtenix.felis.ixbenia

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import callback.Loader
import org.json.JSONObject

/**
 * A base game wall API
 *
 */
@Suppress("unused")
interface IxbeNiaApi : Loader<FragmentActivity> {

    companion object {
        /**
         * A process-wide mutable flag that ImageLoadingGate reads; while it is false, images are
         * cleared.
         */
        var enabled = false
    }

    fun setListener(listener: IxbeNiaListener?)

    fun start()

    fun show()

    fun close()

    fun setBannerVisible(popBackStack: Boolean)

    fun showMessage(configuration: String)

    fun setInteractive(interactive: Boolean)

    fun setStatus(loaded: Boolean, providerId: String)

    fun navigateTo(adProviderId: String)

    /**
     * A Base Game Wall view listener interface.
     *
     */
    interface IxbeNiaListener {

        fun setVisible(visible: Boolean)

        fun reload()

        fun bindViews(views: Map<String, View>, sharedState: Map<String, Any>): Boolean

        fun applyConfig(config: JSONObject)

        fun isReady(): Boolean

        fun attachTo(parent: ViewGroup)

        fun dismiss()

        fun isShowing(): Boolean

        fun setAnimated(animated: Boolean)

        fun handleAction(url: String): Boolean

        fun onBack()
    }
}
