/*
 * Adapts an RTB creative renderer to the banner flow. loadAd picks a matching RTB context from the
 * selection context, sets the score from its bid and asks the RtbAdLoader to render with this
 * adapter as callback. The renderer then answers through the AdLoadCallback and AdShowCallback
 * methods, each forwarding to one base-class post or notify call. getAdView takes the finished
 * view from the renderer. cleanupAdapter releases both collaborators and nulls the renderer, after
 * which loadAd posts an error instead of rendering.
 */
package app.rtb.adapters;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.adapter.AdCallbacks;
import app.ads.consent.AdConsentStateImpl;
import app.ads.filters.AdapterFilter;
import app.banner.AbstractBannerAdAdapter;
import logging.Logger2;
import ad.request.CreativeApi;
import error.AdAdapterLoadError;
import error.AdAdapterShowError;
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

public class RtbBannerAdapter extends AbstractBannerAdAdapter implements RtbDataConsumerAdapter, AdLoadCallback, AdShowCallback {

    public final RtbAdapterPayload payload;
    public final RtbAdLoader renderManager;
    /**
     * Not final because cleanupAdapter nulls it; loadAd tests it before rendering.
     */
    public RtbCreativeRenderer adRenderer;

    public RtbBannerAdapter(String providerId,
                            String networkName,
                            boolean shared,
                            int timeout,
                            int expiryTime,
                            int retryAttempts,
                            RtbAdapterPayload payload,
                            List<AdapterFilter> filters,
                            AppServices appServices,
                            TaskExecutor taskExecutor,
                            AdCallbacks adCallbacks,
                            RtbCreativeRenderer rtbCreativeRenderer,
                            RtbAdLoader rtbAdLoader,
                            double bidPrice)
    {
        // Unlike the interstitial and rewarded adapters, the banner base also receives expiryTime
        // and retryAttempts.
        super(providerId, networkName, shared, timeout, expiryTime, retryAttempts, filters, appServices, taskExecutor, adCallbacks, bidPrice);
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
            // Null contexts, payloads and renderer id lists are skipped. With contexts A (ids
            // include this network), B (they do not) and C (they do), C is kept; with no match the
            // value stays null and NO_FILL is posted.
            for(RtbContext rtbContext : getSelectionContext().getRtbContexts()) {
                if(rtbContext != null && rtbContext.getBidderPayload() != null
                        && rtbContext.getBidderPayload().getRendererIds() != null
                        && rtbContext.getBidderPayload().getRendererIds().contains(getNetworkName())) {
                    selectedRtbContext = rtbContext;
                }
            }
        }
        if(selectedRtbContext != null) {
            // A bid of 2.5 sets the score to 2.5; a bid of 0 or less leaves the score the base
            // class already holds.
            if(selectedRtbContext.getBidPrice() > 0) {
                this.setScore(selectedRtbContext.getBidPrice());
            }
            if(adRenderer != null) {
                // The outcome comes back later through onLoaded or onLoadFailed, since this
                // adapter is the callback.
                renderManager.renderAd(adRenderer, selectedRtbContext, activity, this);
            } else {
                Logger2.getLogger().warn("Load failed for {} and network: {}", getNetworkName(), getAdapterName());
                // Reached once cleanupAdapter has nulled the renderer; an OTHER load error is
                // posted and the loader is not called.
                postShowResult(new AdAdapterLoadError(AdAdapterLoadErrors.OTHER, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            Logger2.getLogger().warn("Load failed for {} and network: {}", getNetworkName(), getAdapterName());
            postShowResult(new AdAdapterLoadError(AdAdapterLoadErrors.NO_FILL, "Failed to load ad for RTB renderer."));
        }
        Logger2.getLogger().debug("loadAd() - Exit");
    }

    @Override
    public View getAdView() {
        Logger2.getLogger().debug("getAdView() - Entry");
        // The renderer builds the view for this adapter, and postClosed is posted before the view
        // is handed back.
        View bannerView = adRenderer.getCreativeView(this);
        postClosed();
        Logger2.getLogger().debug("getAdView() - Exit");
        return bannerView;
    }

    @Override
    public void onShown() {
        postExpired();
    }

    @Nullable
    @Override
    public CreativeApi getCreativeApis() {
        return null;
    }

    @Override
    public void cleanupAdapter() {
        Logger2.getLogger().debug("cleanupAdapter() - Entry");
        // Releases the loader first, then the renderer if still present; nulling the field makes a
        // repeat call skip the renderer release.
        renderManager.release();
        if(adRenderer != null) {
            adRenderer.release();
        }
        adRenderer = null;
    }

    @Override
    public void onClosed() {
        // do nothing
    }

    /**
     * Clicks reported by the renderer are forwarded as postLoaded.
     */
    @Override
    public void onClicked() {
        Logger2.getLogger().debug("onCreativeRenderClicked() - Invoked");
        postLoaded();
    }

    /**
     * Both arguments are ignored; every info event posts postResultDefault(false), while the
     * interstitial and rewarded adapters pass true.
     */
    @Override
    public void onAdInfo(String attr, String value) {
        Logger2.getLogger().debug("onCreativeRenderClosed() - Invoked");
        postResultDefault(false);
    }

    @Override
    public void onShowFailed(AdAdapterShowErrors error, String description) {
        postError(new AdAdapterShowError(error, description));
    }

    /**
     * A successful creative load from the loader is forwarded as notifyDismissed.
     */
    @Override
    public void onLoaded () {
        Logger2.getLogger().debug("onCreativeLoadSuccess() - Entry");
        notifyDismissed();
        Logger2.getLogger().debug("onCreativeLoadSuccess() - Exit");
    }

    @Override
    public void onLoadFailed(AdAdapterLoadErrors error, String description) {
        Logger2.getLogger().debug("onCreativeLoadFailure() - Entry");
        // The loader's description is prefixed with a fixed marker, keeping creative failures
        // apart from the two errors loadAd posts itself.
        postShowResult(new AdAdapterLoadError(error, "CreativeLoadFail - " + description));
        Logger2.getLogger().debug("onCreativeLoadFailure() - Exit");
    }

    /**
     * Returns null straight away without resuming the continuation, so the suspend call completes
     * with no RTB data from this adapter.
     */
    @Override
    @Nullable
    public Object collectRtbData(@NonNull Activity activity, @NonNull Continuation<? super Map<String, ? extends Object>> continuation) {
        return null;
    }

    @NonNull
    @Override
    public Map<String, Object> getCustomData() {
        // Builds a fresh map per call with one entry: the payload's price threshold under the key
        // as written.
        Map<String, Object> extrasMap = new HashMap<>();
        extrasMap.put("kvtT", payload.getPriceThreshold());
        return extrasMap;
    }

    @NonNull
    @Override
    public Map<String, String> getExtras() {
        // Uses the ad tracking map of the selection context's last RTB context when there is one,
        // otherwise the base class extras.
        if(getSelectionContext() != null && getSelectionContext().getLastRtbContext() != null) {
            return getSelectionContext().getLastRtbContext().getAdTrackingMap();
        }
        return super.getExtras();
    }

    @NonNull
    @Override
    public AdConsentStateImpl getLoadState() {
        // The adapter name fills the consent string and the ad unit id the USP string, with the
        // selection context's ad units used when getAdUnit() returns null.
        return new AdConsentStateImpl.Builder()
                .setConsentString(getAdapterName())
                .setUspString((getAdUnit() != null ? getAdUnit() : getSelectionContext().getAdUnits()).getId())
                .setAgeGateState(getAgeGateState())
                .build();
    }
}
