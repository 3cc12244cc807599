/*
 * Rewarded-ad adapter whose fill comes from an RTB auction. loadAd reads the floor price on the
 * calling thread and queues loadRewarded, which runs the auction with AdTypes.REWARDED and
 * full-screen identifiers, keeps the returned context and its expected revenue, and queues
 * handleLoadResult on the main thread. There the selection is finished when the context has no
 * error; otherwise a no-fill failure is posted. onCleanup resets the helper and releases the
 * renderer, while the context remains readable through getWinningContext.
 */
package rtb2;

import android.app.Activity;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAuctionHelper;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;

import app.ads.display.AbstractFullscreenAdapter;
import request.AdRequest2;
import ads.events.AdAdapterListener;
import ads.errors.AdLoadFailure;
import ads.rtb.RtbRequestInfo;

import app.ads2.AdIdentifiers;
import app.ads2.RtbAdRenderer;
import app.logging.NavidadLogs;

import java.util.List;
import java.util.Map;

public class RewardedRtbAdapter extends AbstractFullscreenAdapter implements RtbAdContext {
    public final RtbAdapterPayload payload;
    public final RtbAuctionHelper loader;
    public RtbContext context;
    /**
     * Set from the constructor's auction argument; released and nulled by onCleanup.
     */
    public RtbAdRenderer rtbAdRenderer;
    public final AdAdapterFactoryImpls adapterFactory;

    public RewardedRtbAdapter(String adProviderId,
                              String adNetworkName,
                              boolean bidding,
                              int maxConcurrentInstances,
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
                waterfallIds,
                appServices,
                taskExecutor,
                listener,
                score);

        this.payload = payload;
        this.loader = loader;
        this.rtbAdRenderer = auction;
        this.adapterFactory = adapterFactory;
    }

    @Override
    public Map getBidders() {
        return payload.getBidders();
    }

    @Override
    public AdRequest2 createRequest() {
        // Sets just the network name; no ad unit id is included.
        return new AdRequest2.AdRequestBuilder().setAdNetworkName(getAdNetworkName()).build();
    }

    @Override
    public void doShow(Activity activity) {
        // Only logs; loading starts from loadAd.
        NavidadLogs.getLogger();
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogs.getLogger();
        // Captured before the task is queued, so later selection changes do not alter this load's
        // floor.
        Double minPrice = getPrice();
        getTaskExecutorService().execute(() -> loadRewarded(minPrice, activity));
        NavidadLogs.getLogger();
    }

    /**
     * Runs on the executor thread and needs a non-null selection, although getPrice tolerates a
     * missing one.
     */
    private void loadRewarded(Double minPrice, Activity activity) {
        RtbRequestInfo rtbRequestInfo = new RtbRequestInfo(getAppServices(),
                getAdProviderId(), isBidding(),
                getAdSelection().getRequestAdProviders(), minPrice,
                getAdSelection().getAdItems());
        // Uses the activity passed to loadAd both for the auction and for the full-screen
        // identifiers.
        this.context = loader.runAuction(activity, AdTypes.REWARDED, getAdProviderId(), payload, AdIdentifiers.forFullscreen(activity), getAdNetworkName(), adapterFactory, rtbRequestInfo,
                getAdSelection());
        // The auction's expected revenue replaces the score passed to the constructor.
        setScore(context.getExpectedRevenue());
        // context is assigned first, so the main-thread handler reads this auction's outcome.
        getTaskExecutorService().executeOnMainThread(this::handleLoadResult);
    }

    @Override
    public void onCleanup() {
        NavidadLogs.getLogger();
        // The helper is reset on every cleanup, even when no renderer is held.
        loader.reset();
        if (rtbAdRenderer != null) {
            rtbAdRenderer.release();
        }
        // Nulling the field means a second cleanup releases nothing.
        this.rtbAdRenderer = null;
    }

    private void handleLoadResult() {
        // A null error is success; any error, whatever its reason, is posted as NO_FILL with its
        // adapter name, details and reason.
        if (context.getError() == null) {
            NavidadLogs.getLogger();
            getAdNetworkName();
            getAdProviderId();
            finishSelection();
        } else {
            NavidadLogs.getLogger();
            getAdNetworkName();
            getAdProviderId();
            postFailure(new AdLoadFailure(AdAdapterLoadErrors.NO_FILL,
                    context.getError().getAdapterName(), context.getError().getDetails(), context.getError().getReason()));
        }
    }

    public Double getPrice() {
        if (getAdSelection() != null) {
            return getAdSelection().getFloorPrice();
        }
        return null;
    }

    @Override
    public RtbContext getWinningContext() {
        return this.context;
    }
}
