package com.ixtenix.engine.billing;

/**
 * Purchases as the engine sees them; results come back as _OnStoreDataLoad / _OnBuy* messages.
 */
public interface BillingBinding {
    boolean isPaidUser();

    boolean isStoreAvailable();

    boolean isSubscriptionCenterAvailable();

    void openSubscriptionCenter(String productId);

    void startLoadingStoreDataWithType(String json);

    void startBuying(String iapId);

    void startBuying(String iapId, String developerPayload);

    void startBuying(String iapId, String typeId, String configJson);

    void confirmPurchaseProcessed(String iapId);

    void confirmPurchaseProcessed(String iapId, String creativeId);
}
