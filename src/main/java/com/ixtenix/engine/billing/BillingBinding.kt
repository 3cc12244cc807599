package com.ixtenix.engine.billing

/**
 * What the engine calls on the store ("purchase manager"); answers go back as engine messages.
 */
interface BillingBinding {
    fun isPaidUser(): Boolean
    fun isStoreAvailable(): Boolean
    fun isSubscriptionCenterAvailable(): Boolean
    fun openSubscriptionCenter(productId: String?)
    fun startLoadingStoreDataWithType(json: String)
    fun startBuying(iapId: String)
    fun startBuying(iapId: String, developerPayload: String?)
    fun startBuying(iapId: String, typeId: String?, configJson: String?)
    fun confirmPurchaseProcessed(iapId: String)
    fun confirmPurchaseProcessed(iapId: String, creativeId: String?)
}
