/*
 * Runs a full-page RTB creative in two phases. loadAd chooses the RTB context whose bidder lists
 * this network as a renderer and asks the RtbAdLoader to render with this adapter as callback.
 * showAd later asks the same loader to show the renderer, unless the last RTB context has expired.
 * The renderer reports progress through the AdLoadCallback and AdShowCallback methods, each mapped
 * onto one base-class post or notify call. Once cleanupAdapter has released the loader and
 * renderer and nulled the renderer field, loadAd posts an error instead of rendering.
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
import fullpage.FullPageAdBase;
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

public class RtbInterstitialAdapter extends FullPageAdBase implements RtbDataConsumerAdapter, AdLoadCallback, AdShowCallback {

    public final RtbAdapterPayload payload;
    /**
     * Shared by loadAd, showAd and cleanupAdapter; being final, the same loader is kept even after
     * release.
     */
    public final RtbAdLoader renderManager;
    /**
     * Left non-final so cleanupAdapter can null it, which is what loadAd's null check detects.
     */
    public RtbCreativeRenderer adRenderer;

    public RtbInterstitialAdapter(String providerId,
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
        // Unlike the banner adapter, no expiry time or retry count is passed to the base class.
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
        if(getSelectionContext() != null && getSelectionContext().getRtbContexts() != null &&
                !getSelectionContext().getRtbContexts().isEmpty()) {
            // An empty list is skipped up front, giving the same outcome as a null list: no
            // context and a NO_FILL result. Otherwise, with A matching, B not and C matching, C is
            // selected.
            for(RtbContext rtbContext : getSelectionContext().getRtbContexts()) {
                if(rtbContext != null && rtbContext.getBidderPayload() != null
                        && rtbContext.getBidderPayload().getRendererIds() != null
                        && rtbContext.getBidderPayload().getRendererIds().contains(getNetworkName())) {
                    selectedRtbContext = rtbContext;
                }
            }
        }
        if(selectedRtbContext != null) {
            if(selectedRtbContext.getBidPrice() > 0) {
                // A bid of 0.8 becomes the score; a zero or negative bid keeps the score already
                // held by the base class.
                this.setScore(selectedRtbContext.getBidPrice());
            }
            if(adRenderer != null) {
                // Completion is reported asynchronously through onLoaded or onLoadFailed on this
                // adapter.
                renderManager.renderAd(adRenderer, selectedRtbContext, activity, this);
            } else {
                Logger2.getLogger().warn("Load failed for {} and network: {}", getNetworkName(), getAdapterName());
                // The renderer was nulled by cleanupAdapter, so an OTHER load error is posted
                // without calling the loader.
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
        // The show proceeds when there is no selection context, no last RTB context, or that
        // context has not expired; only an expired last context blocks it.
        if(getSelectionContext() == null || getSelectionContext().getLastRtbContext() == null
                || !getSelectionContext().getLastRtbContext().isExpired()) {
            // postClosed is posted before the loader is asked to show, so it comes ahead of any
            // callback the show triggers.
            postClosed();
            renderManager.showAd(adRenderer, this);
        } else {
            // The early return leaves the renderer unshown and skips the exit log.
            postError(new AdAdapterShowError(AdAdapterShowErrors.AD_EXPIRED, "RtbRenderer Interstitial ad bid expiration reached"));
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
        // Loader first, then renderer; nulling the field afterwards means a second call only
        // releases the loader.
        renderManager.release();
        if(adRenderer != null) {
            adRenderer.release();
        }
        adRenderer = null;
    }

    @Override
    public void onClosed() {}

    /**
     * Clicks on the creative are forwarded as postLoaded.
     */
    @Override
    public void onClicked() {
        Logger2.getLogger().debug("onCreativeRenderClicked() - Entry");
        postLoaded();
        Logger2.getLogger().debug("onCreativeRenderClicked() - Exit");
    }

    @Override
    public void onAdInfo(String attr, String value) {
        // Both arguments are ignored; any info event posts postResultDefault(true), where the
        // banner adapter passes false.
        Logger2.getLogger().debug("onCreativeRenderClosed() - Entry");
        postResultDefault(true);
        Logger2.getLogger().debug("onCreativeRenderClosed() - Exit");
    }

    @Override
    public void onShowFailed(AdAdapterShowErrors error, String description) {
        Logger2.getLogger().debug("onCreativeRenderFailure() - Entry");
        // The renderer's error code and description are passed on unchanged as a show error.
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
        // The prefix separates creative load failures from the NO_FILL and OTHER errors that
        // loadAd posts directly.
        postShowResult(new AdAdapterLoadError(error, "CreativeLoadFail - " + description));
        Logger2.getLogger().debug("onCreativeLoadFailure() - Exit");
    }

    @Nullable
    @Override
    public Object collectRtbData(@NonNull Activity activity, @NonNull Continuation<? super Map<String, ? extends Object>> continuation) {
        // Returning null without touching the continuation completes the suspend call at once with
        // no RTB data.
        return null;
    }

    @NonNull
    @Override
    public Map<String, Object> getCustomData() {
        Map<String, Object> extrasMap = new HashMap<>();
        // A new single-entry map per call, holding the payload's price threshold under the key as
        // written.
        extrasMap.put("kvtT", payload.getPriceThreshold());
        return extrasMap;
    }

    @NonNull
    @Override
    public Map<String, String> getExtras() {
        if(getSelectionContext() != null && getSelectionContext().getLastRtbContext() != null) {
            // Prefers the tracking map of the selection context's last RTB context; falls back to
            // the base class extras when either is null.
            return getSelectionContext().getLastRtbContext().getAdTrackingMap();
        }
        return super.getExtras();
    }
}
