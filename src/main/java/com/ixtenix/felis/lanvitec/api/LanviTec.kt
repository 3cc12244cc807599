package com.ixtenix.felis.lanvitec.api

import androidx.fragment.app.FragmentActivity

/**
 * Cross promotion: the hub, the promo button and the in-app offer source, loaded once per
 * activity by [load].
 */
interface LanviTec {

    val zenmeViaOffer: IapOfferSource

    val promoButton: PromoButton

    val hub: Hub

    fun load(activity: Any)

    fun handleBack(onClosed: () -> Unit): Boolean

    fun close()

    /**
     * The action that closes a shown promotion.
     */
    fun closePromo(): () -> Any?

    /**
     * The loading screen was taken off the game's view.
     */
    fun onLoadingScreenHidden()

    /**
     * The game finished loading (the post-loading dialog closed, or loading ended with the engine
     * paused).
     */
    fun onLoadingCompleted()

    interface Hub {
        suspend fun isEnabled(): Boolean

        fun prepare(activity: FragmentActivity, onSuccess: (String) -> Unit, onFail: (String) -> Unit)

        fun requestConfig(onSuccess: (String) -> Unit, onFail: (String) -> Unit)

        fun openPromotedAppStore(actionUrl: String, activity: FragmentActivity)

        fun handleEmbeddedAction(actionType: String, activity: FragmentActivity, onClosed: () -> Unit)

        fun requestEmbeddedPromotion(onSuccess: (String) -> Unit, onFail: (String) -> Unit)
    }

    interface PromoButton {
        fun show(activity: FragmentActivity, onClosed: () -> Unit)

        fun sendImpression()

        suspend fun isEnabled(): Boolean

        fun load(onNewPromoButtonImage: () -> Unit)

        fun imageUrl(): String?
    }

    interface IapOfferSource {
        suspend fun fetchItems(): List<IapOfferItem>
    }

    interface IapOfferItem {
        val id: String
        val currencyCode: String
    }

    interface StaticHub

    interface HubFeature
}
