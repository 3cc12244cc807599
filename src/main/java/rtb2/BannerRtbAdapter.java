/*
 * Banner adapter whose ad comes from an RTB auction. loadAd reads the floor price and queues
 * loadBanner on the task executor; loadBanner runs the auction through the RtbAuctionHelper,
 * stores the returned context and expected revenue, then queues handleLoadResult on the main
 * thread, which finishes the selection or posts a no-fill failure. The context field is thus
 * written off the main thread and read on it, and getWinningContext exposes it. onCleanup resets
 * the helper and releases the renderer.
 */
package rtb2;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAuctionHelper;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;

import ads.events.AdAdapterListener;
import ads.errors.AdLoadFailure;
import request.AdRequest2;
import ads.rtb.RtbRequestInfo;

import app.ads2.AdIdentifiers;
import app.ads2.RtbAdRenderer;
import app.logging.NavidadLogs;

import banner.ads.BaseBannerAdapter;

import java.util.List;
import java.util.Map;

public class BannerRtbAdapter extends BaseBannerAdapter implements RtbAdContext {
    /**
     * Supplies the bidder map returned by getBidders and is passed whole to the auction.
     */
    public final RtbAdapterPayload payload;
    public final RtbAuctionHelper loader;
    public RtbContext context;
    /**
     * Renderer released and cleared by onCleanup; nothing else here reads it.
     */
    public RtbAdRenderer auction;
    public final AdAdapterFactoryImpls adapterFactory;

    public BannerRtbAdapter(String adProviderId,
                            String adNetworkName,
                            boolean bidding,
                            int maxConcurrentInstances,
                            int networkTimeoutMs,
                            int initialSdkLoadMaxWaitMs,
                            RtbAdapterPayload payload,
                            List waterfallIds,
                            AppServices appServices,
                            TaskExecutorService taskExecutor,
                            AdAdapterListener listener,
                            RtbAdRenderer auction,
                            RtbAuctionHelper loader,
                            AdAdapterFactoryImpls adapterFactory,
                            double score) {
        super(adProviderId,
                adNetworkName,
                bidding,
                maxConcurrentInstances,
                networkTimeoutMs,
                initialSdkLoadMaxWaitMs,
                waterfallIds,
                appServices,
                taskExecutor,
                listener,
                score);

        this.payload = payload;
        this.loader = loader;
        this.auction = auction;
        this.adapterFactory = adapterFactory;
    }

    /**
     * Returns no view; hasBannerView likewise reports false.
     */
    @Override
    public View inflateBannerView() {
        NavidadLogs.getLogger();
        return null;
    }

    @Override
    public Map getBidders() {
        return payload.getBidders();
    }

    public Double getPrice() {
        // Null when no selection is set; loadBanner instead dereferences the selection and needs
        // one to exist.
        if (getAdSelection() != null) {
            return getAdSelection().getFloorPrice();
        }
        return null;
    }

    @Override
    public AdRequest2 createRequest() {
        // The adapter's own ad unit takes precedence. Without it the selection's ad unit is
        // used, so the selection must then be non-null.
        return new AdRequest2.AdRequestBuilder()
                .setAdNetworkName(getAdNetworkName())
                .setAdUnitId((getAdUnit() != null ? getAdUnit() : getAdSelection().getAdUnits()).getId())
                .build();
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogs.getLogger();

        // The floor is read on the calling thread before the background task starts. The auction
        // therefore uses the value current at load time.
        Double minPrice = getPrice();
        getTaskExecutorService().execute(() -> loadBanner(minPrice, activity));

        NavidadLogs.getLogger();
    }

    /**
     * Runs on the executor thread with the floor captured by loadAd; request providers and ad
     * items come from the current selection.
     */
    public final void loadBanner(Double minPrice, Activity activity) {
        RtbRequestInfo rtbRequestInfo = new RtbRequestInfo(getAppServices(),
                getAdProviderId(), isBidding(), getAdSelection().getRequestAdProviders(), minPrice,
                getAdSelection().getAdItems());
        context = loader.runAuction(activity, AdTypes.BANNER, getAdProviderId(), payload, AdIdentifiers.forBanner(), getAdNetworkName(), adapterFactory, rtbRequestInfo,
                getAdSelection());
        // Replaces the constructor's score with the auction's expected revenue.
        setScore(context.getExpectedRevenue());
        // context is assigned before this is queued, so handleLoadResult sees the new auction's
        // result.
        getTaskExecutorService().executeOnMainThread(this::handleLoadResult);
    }

    public final void handleLoadResult() {
        // Any auction error is reported as NO_FILL, carrying the error's adapter name, details and
        // reason; a null error counts as success.
        if (context.getError() == null) {
            NavidadLogs.getLogger();
            getAdNetworkName();
            getAdProviderId();
            finishSelection();
        } else {
            NavidadLogs.getLogger();
            getAdNetworkName();
            getAdProviderId();
            postFailure(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL, context.getError().getAdapterName(),
                    context.getError().getDetails(), context.getError().getReason()));
        }
    }

    @Override
    public void onCleanup() {
        NavidadLogs.getLogger();
        loader.reset();
        // Clearing the field afterwards means a second cleanup finds null and releases nothing;
        // context is not cleared, so getWinningContext still returns the last auction's result.
        RtbAdRenderer RtbAdRenderer = auction;
        if (RtbAdRenderer != null) {
            RtbAdRenderer.release();
        }
        this.auction = null;
    }

    public boolean hasBannerView() {
        return false;
    }

    @Override
    public RtbContext getWinningContext() {
        // Null until the first auction's result is stored by loadBanner.
        return this.context;
    }
}
