/*
 * Banner ad adapter that obtains its creative through a real-time-bidding loader. loadAd reads the
 * bid price on the caller's thread and queues startLoad on the task executor. startLoad builds the
 * request info and calls preload, which returns an RtbContext. It then takes the score from that
 * context's bid price and posts checkLoadResult to the main thread. checkLoadResult reports
 * success, or a NO_FILL failure carrying the context's error details. cleanupAdapter releases the
 * loader and the renderer.
 */
package seldetec;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.banner.AbstractBannerAdAdapter;
import app.ads.adapter.AdCallbacks;
import app.ads.consent.AdConsentStateImpl;
import errors.AdLoadError;
import app.ads.filters.AdapterFilter;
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

public class RtbBannerAdapter extends AbstractBannerAdAdapter
        implements RtbBidderProvider {

    /**
     * Supplies the bidder map returned by getBidderPayloads and is passed as-is to preload.
     */
    public final RtbAdapterPayload payload;
    public final RtbAdLoader adapterFactory;
    public RtbCreativeRenderer loader;
    /**
     * Written by startLoad on the executor thread and read on the main thread by checkLoadResult;
     * it stays null until the first preload returns.
     */
    public RtbContext rtbContext;
    public final AdAdapterFactoryImpls factoryImpls;

    public RtbBannerAdapter(String adapterName, String networkName, boolean cacheable,
                            int cacheDuration, int gracePeriod, int cacheMaxCount,
                            RtbAdapterPayload payload, List<AdapterFilter> adapterFilters,
                            AppServices appServices, TaskExecutor taskExecutor,
                            AdCallbacks adCallbacks, RtbCreativeRenderer rtbLoader,
                            RtbAdLoader rtbCreativeFactory, AdAdapterFactoryImpls implFactory,
                            double score) {
        super(adapterName, networkName, cacheable, cacheDuration, gracePeriod, cacheMaxCount,
                adapterFilters, appServices, taskExecutor, adCallbacks, score);
        this.payload = payload;
        adapterFactory = rtbCreativeFactory;
        loader = rtbLoader;
        this.factoryImpls = implFactory;
    }

    @Override
    public Map<String, RtbBidderPayload> getBidderPayloads() {
        return payload.getBidders();
    }

    @Override
    public void loadAd(Activity activity) {
        AdLogger.get().debug("loadAd() - Entry");
        // The price is captured before the hand-off, so the worker uses the value from the time of
        // the call.
        final Double bidPrice = getBidPrice();

        // Returns right away; the outcome arrives later through notifyLoadSuccess or
        // notifyLoadFailure.
        getTaskExecutor().execute(() -> startLoad(bidPrice, activity));

        AdLogger.get().debug("loadAd() - Exit");
    }

    @Override
    public View getAdView() {
        AdLogger.get().debug("getAdView()");
        // No view is supplied by this adapter; callers always receive null.
        return null;
    }

    public Double getBidPrice() {
        // Returns null when no selection context is set, and that null price then goes into the
        // request info.
        if (getSelectionContext() != null) {
            return getSelectionContext().getBidPrice();
        }
        return null;
    }

    public final void checkLoadResult() {
        // Every load error is reported as NO_FILL; the context's own code, message and details are
        // passed along inside the AdLoadError.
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
    public final void startLoad(Double bidPrice, Activity activity) {
        AdRequestInfo adRequestInfo = new AdRequestInfo(getAppServices(),
                getAdapterName(), isCacheable(),
                getSelectionContext() != null ? getSelectionContext().getRequestId() : null, bidPrice,
                getSelectionContext() != null ? getSelectionContext().getRequestOptions() : null);
        // preload runs synchronously on the executor thread; the banner size comes from
        // AdRequestHelper without needing the activity.
        rtbContext = adapterFactory.preload(activity, AdTypes.BANNER, getAdapterName(), payload,
                AdRequestHelper.getBannerSize(), getNetworkName(), factoryImpls, adRequestInfo, getSelectionContext());
        // The score given at construction is replaced by the auction's bid price, so any later
        // ranking uses the bid.
        setScore(rtbContext.getBidPrice());
        // Posted to the main thread so that the load callbacks fire there.
        getTaskExecutor().executeOnMain(this::checkLoadResult);
    }

    @Override
    public void cleanupAdapter() {
        AdLogger.get().debug("cleanupAdapter() - Entry");
        // The loader is released on every call. The renderer is nulled afterwards, so a repeat
        // cleanup skips releasing it.
        adapterFactory.release();
        if (loader != null) {
            loader.release();
        }
        loader = null;
    }

    @Override
    @NonNull
    public AdConsentStateImpl createConsentState() {
        // The consent string is set to the adapter name. The USP string is the ad unit id, taken
        // from the selection context's ad unit when getAdUnit returns null.
        return new AdConsentStateImpl.Builder()
                .setConsentString(getAdapterName())
                .setUspString((getAdUnit() != null ? getAdUnit() : getSelectionContext().getAdUnit()).getId())
                .setAgeGateState(getAgeGateState())
                .build();
    }

    @Override
    public RtbContext getRtbContext() {
        return rtbContext;
    }
}
