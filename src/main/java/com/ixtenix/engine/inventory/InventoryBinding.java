package com.ixtenix.engine.inventory;

import android.content.res.Configuration;

/**
 * Ads and house promotions as the engine sees them (getAdManager()).
 */
public interface InventoryBinding {
    IxbeVanBinding getIxbeVan();

    PromoNewsBinding getPromoNews();

    boolean isAdsEnabled();

    boolean isBannerAdVisible();

    void setBannerAdVisible(boolean isVisible);

    void setBannerAdPosition(int position);

    void loadInterstitialAd();

    void showInterstitialAd();

    void loadRewardedAd();

    void showRewardedAd();

    void startFetchingNativeAd(String nativeAdType, String placement);

    void onNativeAdLoadFail(String nativeAdType, String placement, String error);

    void onNativeAdShow(String nativeAdType, String placement);

    void onNativeAdHide(String nativeAdType, String placement, String reason);

    void onNativeAdClick(String nativeAdType, String placement);

    /**
     * The news panel (getPromoNewsManager()).
     */
    interface PromoNewsBinding {
        void initNews();

        void openZenmeVia();

        void openTalbeVio();

        void openTalbeVioOnPlacement(String placement);

        void onTalbeVioButtonImpression();

        void close();

        void onBackPressed();

        void onConfigurationChanged(Configuration newConfig);

        default void onFirstRoomSceneLoaded() {
        }
    }

    interface IxbeVanBinding {
        void loadIxbeVan();

        void openIxbeVan();

        void closeIxbeVan();
    }
}
