/*
 * Runs a rewarded RTB creative through load, show and completion. loadAd picks the matching RTB
 * context from the selection context, applies its bid as the score and has the RtbAdLoader render
 * with this adapter as callback; showAd then asks the loader to show it unless the last RTB
 * context has expired. Renderer events arrive through the AdLoadCallback and AdShowCallback
 * methods, and each is forwarded to a single base-class post or notify call, including onClosed,
 * which posts completion here. cleanupAdapter releases the loader and renderer and nulls the
 * renderer, after which loadAd only posts an error.
 */
package app.rtb.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.adapter.AdCallbacks;
import app.ads.filters.AdapterFilter;
import logging.Logger2;
import ad.request.CreativeApi;
import error.AdAdapterLoadError;
import error.AdAdapterShowError;
import ads.rewarded.RewardedAdBase;
import ads.rtb.render.AdLoadCallback;
import ads.rtb.render.AdShowCallback;
import ads.rtb.render.RtbCreativeRenderer;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdLoader;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public class RtbRewardedAdapter extends RewardedAdBase implements AdLoadCallback, RtbDataConsumerAdapter, AdShowCallback {

    public final RtbAdapterPayload payload;
    /**
     * The same loader serves loadAd, showAd and cleanupAdapter; it is final and is not replaced
     * after release.
     */
    public final RtbAdLoader renderManager;
    /**
     * Non-final so cleanupAdapter can clear it; loadAd relies on that null to detect a cleaned-up
     * adapter.
     */
    public RtbCreativeRenderer adRenderer;

    public RtbRewardedAdapter(String providerId,
                              String networkName,
                              boolean shared,
                              int timeout,
                              RtbAdapterPayload payload,
                              List<AdapterFilter> filters,
                              AppServices appServices,
                              TaskExecutor taskExecutor,
                              AdCallbacks adCallbacks,
                              RtbCreativeRenderer rtbCreativeRenderer,
                              RtbAdLoader rtbAdLoader,
                              double bidPrice)
    {
        // Same base arguments as the interstitial adapter; only the banner adapter passes expiry
        // and retry values.
        super(providerId, networkName, shared, timeout, filters, appServices, taskExecutor, adCallbacks, bidPrice);
        this.payload = payload;
        this.renderManager = rtbAdLoader;
        this.adRenderer = rtbCreativeRenderer;
    }

    @Override
    public void loadAd(Activity activity) {
        Logger2.getLogger().debug("loadAd() - Entry");
        RtbContext selectedRtbContext = null;
        // The last RTB context whose bidder lists this network as a renderer wins
        if(getSelectionContext() != null && getSelectionContext().getRtbContexts() != null) {
            // Null entries, payloads and renderer lists are skipped. With A matching, B not
            // matching and C matching, C is selected; with no match, NO_FILL is posted below.
            for(RtbContext rtbContext : getSelectionContext().getRtbContexts()) {
                if(rtbContext != null && rtbContext.getBidderPayload() != null
                        && rtbContext.getBidderPayload().getRendererIds() != null
                        && rtbContext.getBidderPayload().getRendererIds().contains(getNetworkName())) {
                    selectedRtbContext = rtbContext;
                }
            }
        }
        if(selectedRtbContext != null) {
            // A bid of 3.0 becomes the score 3.0; a zero or negative bid leaves the existing score
            // in place.
            if(selectedRtbContext.getBidPrice() > 0) {
                this.setScore(selectedRtbContext.getBidPrice());
            }
            if(adRenderer != null) {
                // The loader reports back later through onLoaded or onLoadFailed on this adapter.
                renderManager.renderAd(adRenderer, selectedRtbContext, activity, this);
            } else {
                Logger2.getLogger().warn("Load failed for {} and network: {}", getNetworkName(), getAdapterName());
                // Only reached after cleanupAdapter has nulled the renderer; an OTHER load error
                // is posted and the loader is skipped.
                postShowResult(new AdAdapterLoadError(AdAdapterLoadErrors.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            Logger2.getLogger().warn("Load failed for {} and network: {}", getNetworkName(), getAdapterName());
            postShowResult(new AdAdapterLoadError(AdAdapterLoadErrors.NO_FILL, "Failed to load ad for RTB renderer."));
        }
        Logger2.getLogger().debug("loadAd() - Exit");
    }

    @Override
    public void showAd(Activity activity) {
        Logger2.getLogger().debug("showAd() - Entry");
        // An expired last RTB context is the only case that blocks the show; a missing selection
        // context or missing last context lets it proceed.
        if(getSelectionContext() == null || getSelectionContext().getLastRtbContext() == null
                || !getSelectionContext().getLastRtbContext().isExpired()) {
            // postClosed precedes the loader's show call, so it is posted before any callback the
            // show may fire.
            postClosed();
            renderManager.showAd(adRenderer, this);
        } else {
            // The expiry error is posted and the method returns before the exit log, with nothing
            // shown.
            postError(new AdAdapterShowError(AdAdapterShowErrors.AD_EXPIRED, "RtbRenderer Rewarded ad bid expiration reached"));
            return;
        }
        Logger2.getLogger().debug("showAd() - Exit");
    }

    @Override
    public void onShown() {
        Logger2.getLogger().debug("onCreativeRenderSuccess() - Entry");
        // The renderer's shown event is forwarded as postExpired.
        postExpired();
        Logger2.getLogger().debug("onCreativeRenderSuccess() - Exit");
    }

    @Nullable
    @Override
    public CreativeApi getCreativeApis() {
        return null;
    }

    @Override
    public void cleanupAdapter() {
        Logger2.getLogger().debug("cleanupAdapter() - Entry");
        // Releases the loader, then the renderer if still held; after the field is nulled, repeat
        // calls release only the loader.
        renderManager.release();
        if(adRenderer != null) {
            adRenderer.release();
        }
        adRenderer = null;
    }

    @Override
    public void onClosed() {
        // Of the three RTB adapters, only this one maps the renderer's closed event to
        // postCompleted; the others do nothing.
        Logger2.getLogger().debug("onCreativeRenderCompleted() - Entry");
        postCompleted();
        Logger2.getLogger().debug("onCreativeRenderCompleted() - Exit");
    }

    @Override
    public void onClicked() {
        Logger2.getLogger().debug("onCreativeRenderClicked() - Entry");
        // Clicks on the creative are forwarded as postLoaded.
        postLoaded();
        Logger2.getLogger().debug("onCreativeRenderClicked() - Exit");
    }

    @Override
    public void onAdInfo(String attr, String value) {
        Logger2.getLogger().debug("onCreativeRenderClosed() - Entry");
        // The attribute and value are ignored; every info event posts postResultDefault(true), as
        // in the interstitial adapter.
        postResultDefault(true);
        Logger2.getLogger().debug("onCreativeRenderClosed() - Exit");
    }

    @Override
    public void onShowFailed(AdAdapterShowErrors error, String description) {
        Logger2.getLogger().debug("onCreativeRenderFailure() - Entry");
        // The renderer's error code and description pass through unchanged as a show error.
        postError(new AdAdapterShowError(error, description));
        Logger2.getLogger().debug("onCreativeRenderFailure() - Exit");
    }

    @Override
    public void onLoaded () {
        Logger2.getLogger().debug("onCreativeLoadSuccess() - Entry");
        // A successful creative load is forwarded as notifyDismissed.
        notifyDismissed();
        Logger2.getLogger().debug("onCreativeLoadSuccess() - Exit");
    }

    @Override
    public void onLoadFailed(AdAdapterLoadErrors error, String description) {
        Logger2.getLogger().debug("onCreativeLoadFailure() - Entry");
        // Prefixing the description marks failures that came from the creative, as opposed to the
        // NO_FILL and OTHER errors loadAd posts itself.
        postShowResult(new AdAdapterLoadError(error, "CreativeLoadFail - " + description));
        Logger2.getLogger().debug("onCreativeLoadFailure() - Exit");
    }

    @Nullable
    @Override
    public Object collectRtbData(@NonNull Activity activity, @NonNull Continuation<? super Map<String, ? extends Object>> continuation) {
        // Returns null immediately without resuming the continuation, so the suspend call yields
        // no RTB data.
        return null;
    }

    @NonNull
    @Override
    public Map<String, Object> getCustomData() {
        Map<String, Object> extrasMap = new HashMap<>();
        // A fresh single-entry map per call carrying the payload's price threshold under the key
        // as written.
        extrasMap.put("kvtT", payload.getPriceThreshold());
        return extrasMap;
    }

    @NonNull
    @Override
    public Map<String, String> getExtras() {
        if(getSelectionContext() != null && getSelectionContext().getLastRtbContext() != null) {
            // The last RTB context's ad tracking map is returned when the selection context has
            // one; otherwise the base class extras are used.
            return getSelectionContext().getLastRtbContext().getAdTrackingMap();
        }
        return super.getExtras();
    }
}
