/*
 * Interstitial ad adapter that loads its creative through a real-time-bidding loader sized to the
 * full screen. loadAd captures the bid price and queues startLoad on the task executor. startLoad
 * preloads into an RtbContext, sets the score from its bid price, and posts checkLoadResult to the
 * main thread. checkLoadResult reports success, or a NO_FILL failure carrying the context's error.
 * showAd only logs.
 */
package seldetec;

import android.app.Activity;

import app.ads.adapter.AdCallbacks;
import errors.AdLoadError;
import app.ads.filters.AdapterFilter;
import fullpage.FullpageAdAdapter;
import logging.AdLogger;
import ads.rtb.render.AdRequestHelper;
import ads.rtb.render.RtbCreativeRenderer;
import app.adrequest.AdRequestInfo;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdLoader;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbBidderProvider;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;

import java.util.List;
import java.util.Map;

public class RtbInterstitialAdapter extends FullpageAdAdapter implements RtbBidderProvider {

    /**
     * Supplies the bidder map for getBidderPayloads and is passed unchanged to preload.
     */
    public final RtbAdapterPayload payload;
    public final RtbAdLoader adapterFactory;
    public RtbCreativeRenderer loader;
    /**
     * Set by startLoad on the executor thread and read on the main thread; it stays null until the
     * first preload returns.
     */
    public RtbContext rtbContext;
    public final AdAdapterFactoryImpls factoryImpls;

    public RtbInterstitialAdapter(String adapterName, String networkName, boolean cacheable,
                                  int cacheDuration,
                                  RtbAdapterPayload payload, List<AdapterFilter> adapterFilters,
                                  AppServices appServices, TaskExecutor taskExecutor,
                                  AdCallbacks adCallbacks, RtbCreativeRenderer rtbLoader,
                                  RtbAdLoader rtbCreativeFactory, AdAdapterFactoryImpls factoryImpls,
                                  double score) {
        super(adapterName, networkName, cacheable, cacheDuration, adapterFilters,
                appServices, taskExecutor, adCallbacks, score);
        this.payload = payload;
        this.adapterFactory = rtbCreativeFactory;
        this.loader = rtbLoader;
        this.factoryImpls = factoryImpls;
    }


    @Override
    public Map<String, RtbBidderPayload> getBidderPayloads() {
        return payload.getBidders();
    }

    @Override
    public void showAd(Activity activity) {
        // Showing does nothing here beyond the log line.
        AdLogger.get().debug("showAd()");
    }

    @Override
    public void loadAd(Activity activity) {
        AdLogger.get().debug("loadAd() - Entry");

        // Read on the calling thread before the hand-off, so the worker sees the price from the
        // time of the call.
        final Double bidPrice = getBidPrice();

        // Returns at once; the result is delivered later by checkLoadResult.
        getTaskExecutor().execute(() -> startLoad(bidPrice, activity));

        AdLogger.get().debug("loadAd() - Exit");
    }

    public Double getBidPrice() {
        // With no selection context the price is null, and that null is what the request info
        // receives.
        if (getSelectionContext() != null) {
            return getSelectionContext().getBidPrice();
        }
        return null;
    }

    private void checkLoadResult() {
        // Any error on the context becomes NO_FILL, with the context's code, message and details
        // kept inside the error.
        if (rtbContext.getLoadError() == null) {
            AdLogger.get().info("Loaded ad for {} and network: {}", getNetworkName(), getAdapterName());
            notifyLoadSuccess();
        } else {
            AdLogger.get().info("Load failed for {} and network: {}", getNetworkName(), getAdapterName());
            notifyLoadFailure(new AdLoadError(AdAdapterLoadErrors.NO_FILL,
                    rtbContext.getLoadError().getCode(),
                    rtbContext.getLoadError().getMessage(),
                    rtbContext.getLoadError().getDetails()));
        }
    }

    /**
     * Passes a null request id and null options when there is no selection context.
     */
    private void startLoad(Double bidPrice, Activity activity) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(getAppServices(),
                getAdapterName(), isCacheable(),
                getSelectionContext() != null ? getSelectionContext().getRequestId() : null, bidPrice,
                getSelectionContext() != null ? getSelectionContext().getRequestOptions() : null);
        // The ad size is derived from the activity's full screen, unlike the fixed banner size.
        rtbContext = adapterFactory.preload(activity, AdTypes.INTERSTITIAL, getAdapterName(), payload,
                AdRequestHelper.getFullscreenSize(activity), getNetworkName(), factoryImpls, adRequestInfo, getSelectionContext());
        // The bid price from the auction replaces the score given to the constructor.
        setScore(rtbContext.getBidPrice());
        // Hops back to the main thread so that the callbacks run there.
        getTaskExecutor().executeOnMain(this::checkLoadResult);

    }

    @Override
    public void cleanupAdapter() {
        AdLogger.get().debug("cleanupAdapter() - Entry");
        // The loader is released each time; the renderer is released once and then nulled, so
        // repeat calls skip it.
        adapterFactory.release();
        if (loader != null) {
            loader.release();
        }
        loader = null;

    }

    @Override
    public RtbContext getRtbContext() {
        // Null until startLoad has stored the preload result.
        return rtbContext;
    }
}
