/*
 * Declares banner visibility and position, separate load and show calls for interstitial and
 * rewarded ads, native ad events keyed by ad type and placement, and two nested bindings reached
 * through getIxbeVan and getPromoNews.
 */
package com.ixtenix.engine.inventory;

import android.content.res.Configuration;

/**
 * What the engine calls for ads (getAdManager()); answers go back as engine messages.
 */
public interface InventoryBinding {
    IxbeVanBinding getIxbeVan();

    PromoNewsBinding getPromoNews();

    boolean isAdsEnabled();

    boolean isBannerAdVisible();

    void setBannerAdVisible(boolean isVisible);

    /**
     * position is an ordinal of the banner alignments: 0 top, 1 bottom.
     */
    void setBannerAdPosition(int position);

    void loadInterstitialAd();

    void showInterstitialAd();

    void loadRewardedAd();

    void showRewardedAd();

    /**
     * Every native ad call carries the ad type and placement; a load failure also passes the error
     * text, and a hide also passes the reason.
     */
    void startFetchingNativeAd(String nativeAdType, String placement);

    void onNativeAdLoadFail(String nativeAdType, String placement, String error);

    void onNativeAdShow(String nativeAdType, String placement);

    void onNativeAdHide(String nativeAdType, String placement, String reason);

    void onNativeAdClick(String nativeAdType, String placement);

    interface IxbeVanBinding {
        void loadIxbeVan();

        void openIxbeVan();

        void closeIxbeVan();
    }

    interface PromoNewsBinding {
        void initNews();

        void openZenmeVia();

        void openTalbeVio();

        void openTalbeVioOnPlacement(String placement);

        void close();

        void onTalbeVioButtonImpression();

        void onConfigurationChanged(Configuration newConfig);

        void onBackPressed();

        /**
         * Empty default, so a PromoNewsBinding implementer need not handle the first room scene
         * being loaded.
         */
        default void onFirstRoomSceneLoaded() {
        }
    }
}
