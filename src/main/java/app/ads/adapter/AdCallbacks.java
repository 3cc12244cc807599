/*
 * Separates events about the ad as a whole, which carry the BaseAdAdapter, from events about
 * single network adapters, which carry an AdAdapter plus a filter, RTB parameters, a failure or
 * event data. The @UiThread methods are meant to be called on the main thread, and the rest have
 * no thread annotation. isAdReady is the only query; every other member is a notification that
 * returns nothing.
 */
package app.ads.adapter;

import ads.errors.AdShowFailure;
import ads.errors.AdLoadFailure;

import androidx.annotation.UiThread;

import app.ads.filters.AdapterFilter;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.Map;

import ads.adapter.AdAdapterEventListener;
import adapter.AdError;
import ads.adapter.BaseAdAdapter;
import ads.adapter.RtbCallbackParams;

/**
 * Receives lifecycle events of ads and their adapters.
 */
public interface AdCallbacks {

    @UiThread
    void onAdLoaded(BaseAdAdapter adAdapter);

    boolean isAdReady();

    @UiThread
    void onAdError(AdError error);

    @UiThread
    void onAdClicked(BaseAdAdapter adAdapter);

    @UiThread
    void onAdProgress(BaseAdAdapter adapter, Integer closeCountdown);

    void onAdClosed(BaseAdAdapter adAdapter);

    void onAdapterMetadata(AdAdapter adapter, AdapterFilter filter);

    @UiThread
    void onAdShown(BaseAdAdapter adAdapter);

    void onInitialized();

    void onAdapterConfigured(AdAdapter adapter, AdLoadFailure adLoadError);

    void onAdapterCustomEvent(AdAdapter adapter, Map<String, String> eventData);

    void onAdapterRemoved(AdAdapter adapter, RtbCallbackParams rtbCallbackParams);

    void onAdapterLoaded(AdAdapter adapter, AdapterFilter filter);

    void onAdapterFailure(AdAdapter adapter, AdLoadFailure loadError, RtbCallbackParams rtbCallbackParams);

    @UiThread
    void onAdapterRevenue(AdAdapterEventListener adapterEventListener);

    void onAdapterShown(AdAdapter adapter, RtbCallbackParams rtbCallbackParams);

    void onAdImpression(BaseAdAdapter adAdapter, AdLoadFailure error);

    void onAdExpired(BaseAdAdapter adAdapter);

    @UiThread
    void onAdVisibilityChanged(BaseAdAdapter adapter, Boolean isVisible);

    void onAdapterDestroyed(AdAdapter adapter);

    /**
     * This takes an AdShowFailure, whereas onAdShowFailed, onAdImpression and the adapter failure
     * callbacks take an AdLoadFailure, so callers must pass the declared types.
     */
    @UiThread
    void onAdLoadRequested(BaseAdAdapter adAdapter, AdShowFailure showError);

    void onAdShowFailed(BaseAdAdapter adAdapter, AdLoadFailure adLoadError);
}
