/*
 * Declares the callbacks an ad adapter's listener receives. Adapter-level events (data, ready,
 * loaded, closed, failed, started, destroyed) pass a core AdAdapter. Ad-level events (displayed,
 * shown, impression, error, completed, clicked, loaded, hidden, rewarded, expired) pass an
 * AbstractAdAdapter. Setters for config, callback and hb listener and a cleanup hook complete the
 * interface.
 */
package ads.events;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.Map;

import ads.adapter.AbstractAdAdapter;
import ads.adapter.AdAdapterCallbackDispatcherParams;
import ads.adapter.AdCallback;
import ads.adapter.AdConfig;
import ads.errors.AdLoadFailure;
import ads.errors.AdShowFailure;
import app.ads.filters.AdapterFilter;

public interface AdAdapterListener {
    void onAdapterData(AdAdapter adapter, Map data);

    void onAdapterReady(AdAdapter adapter, AdLoadFailure adapterException, AdAdapterCallbackDispatcherParams callbackParams);
    
    void onAdapterShowFailed(AdAdapter adapter, AdapterFilter shouldShowAsPlawholders);
    
    void onAdapterLoaded(AdAdapter adapter, AdAdapterCallbackDispatcherParams callbackParams);
    
    void onAdapterClosed(AdAdapter adapter, AdAdapterCallbackDispatcherParams callbackParams);
    
    void onAdapterFailed(AdAdapter adapter, AdapterFilter shouldShowAsPlawholders);
    
    /**
     * The second parameter is typed AdLoadFailure, as in onAdapterReady, onAdDisplayed and
     * onAdShown.
     */
    void onAdapterStarted(AdAdapter adapter, AdLoadFailure adRequestTimestamp);
    
    void cleanup();
    
    void onAdapterDestroyed(AdAdapter adapter);
    
    void setConfig(AdConfig config);
    
    void setListener(AdCallback listener);

    /**
     * Fully qualified because the parameter is ads.adapter.AdAdapterListener, a different type
     * with the same simple name as this interface.
     */
    void setHbListener(ads.adapter.AdAdapterListener hbListener);
    
    void onAdDisplayed(AbstractAdAdapter fadeOutPlaceholder, AdLoadFailure adRequestTimestamp);
    
    void onAdShown(AbstractAdAdapter fadeOutPlaceholder, AdLoadFailure adRequestTimestamp);
    
    /**
     * Unlike onAdDisplayed and onAdShown, this takes an AdShowFailure rather than an
     * AdLoadFailure.
     */
    void onAdImpression(AbstractAdAdapter fadeOutPlaceholder, AdShowFailure adRequestTimestamp);
    
    void onAdError(AbstractAdAdapter fadeOutPlaceholder, Integer adError);
    
    void onAdCompleted(AbstractAdAdapter fadeOutPlaceholder);
    
    void onAdClicked(AbstractAdAdapter fadeOutPlaceholder);
    
    void onAdLoaded(AbstractAdAdapter fadeOutPlaceholder);
    
    void onAdHidden(AbstractAdAdapter fadeOutPlaceholder);

    void onAdRewarded(AbstractAdAdapter adapter, Boolean whenReward);
    
    void onAdExpired(AbstractAdAdapter navidadFunnel);
}
