/*
 * Interstitial adapter that fills itself through an RTB auction. loadAd captures the floor price
 * and hands loadInterstitial to the task executor; that method runs the auction with
 * AdTypes.INTERSTITIAL and full-screen identifiers for the activity, stores the resulting context
 * and expected revenue, and posts handleLoadResult to the main thread. handleLoadResult finishes
 * the selection on success or posts a no-fill failure. The context field is written on the
 * executor thread and read on the main thread and through getWinningContext; onCleanup resets the
 * auction helper and releases the renderer.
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

import ads.events.AdAdapterListener;
import ads.errors.AdLoadFailure;
import ads.rtb.RtbRequestInfo;

import app.ads2.AdIdentifiers;
import app.ads2.RtbAdRenderer;
import app.logging.NavidadLogs;

import app.ads.display.AbstractFullscreenAdapter;
import request.AdRequest2;

import java.util.List;
import java.util.Map;

public class InterstitialRtbAdapter extends AbstractFullscreenAdapter implements RtbAdContext {
    /**
     * Bidder map source for getBidders and input to every auction run.
     */
    public final RtbAdapterPayload payload;
    public final RtbAuctionHelper loader;
    public RtbContext context;
    /**
     * Only onCleanup uses it: released there and set to null.
     */
    public RtbAdRenderer rtbAdRenderer;
    public final AdAdapterFactoryImpls adapterFactory;

    public InterstitialRtbAdapter(String adProviderId,
                                  String adNetworkName,
                                  boolean bidding,
                                  int maxConcurrentInstances,
                                  RtbAdapterPayload payload,
                                  List waterfallIds,
                                  AppServices appServices,
                                  TaskExecutorService taskExecutor,
                                  AdAdapterListener adAdapterListener,
                                  RtbAdRenderer rtbAdRenderer,
                                  RtbAuctionHelper rtbAuctionHelper,
                                  AdAdapterFactoryImpls adapterFactory,
                                  double score) {
        super(adProviderId,
                adNetworkName,
                bidding,
                maxConcurrentInstances,
                waterfallIds,
                appServices,
                taskExecutor,
                adAdapterListener,
                score);
        this.payload = payload;
        this.loader = rtbAuctionHelper;
        this.rtbAdRenderer = rtbAdRenderer;
        this.adapterFactory = adapterFactory;
    }

    @Override
    public AdRequest2 createRequest() {
        // Carries only the network name; no ad unit id is set.
        return new AdRequest2.AdRequestBuilder().setAdNetworkName(getAdNetworkName()).build();
    }

    @Override
    public void doShow(Activity activity) {
        // Only logs here; the auction runs in loadAd.
        NavidadLogs.getLogger();
    }

    @Override
    public void loadAd(Activity activity) {
        NavidadLogs.getLogger();
        // Read on the calling thread, so the auction uses the floor current at load time.
        Double minPrice = getPrice();
        getTaskExecutorService().execute(() -> loadInterstitial(minPrice, activity));
        NavidadLogs.getLogger();
    }

    @Override
    public Map getBidders() {
        return payload.getBidders();
    }

    public Double getPrice() {
        // Returns null rather than failing when no selection exists, yet loadInterstitial needs a
        // non-null selection.
        if (getAdSelection() != null) {
            return getAdSelection().getFloorPrice();
        }
        return null;
    }

    private void loadInterstitial(Double minPrice, Activity activity) {
        RtbRequestInfo rtbRequestInfo = new RtbRequestInfo(getAppServices(),
                getAdProviderId(), isBidding(),
                getAdSelection().getRequestAdProviders(), minPrice,
                getAdSelection().getAdItems());
        // Full-screen identifiers are derived from the same activity passed to loadAd, captured by
        // the queued task.
        this.context = loader.runAuction(activity, AdTypes.INTERSTITIAL, getAdProviderId(), payload, AdIdentifiers.forFullscreen(activity), getAdNetworkName(), adapterFactory, rtbRequestInfo,
                getAdSelection());
        // Overrides the constructor score with the auction's expected revenue.
        setScore(context.getExpectedRevenue());
        // Queued only after context is set, so handleLoadResult reads this auction's result.
        getTaskExecutorService().executeOnMainThread(this::handleLoadResult);
    }

    @Override
    public void onCleanup() {
        NavidadLogs.getLogger();
        loader.reset();
        if (rtbAdRenderer != null) {
            rtbAdRenderer.release();
        }
        // Clearing the field makes a repeated cleanup skip release; context stays set.
        this.rtbAdRenderer = null;
    }

    @Override
    public RtbContext getWinningContext() {
        return this.context;
    }

    private void handleLoadResult() {
        // Every error becomes NO_FILL whatever its reason; the error's adapter name, details and
        // reason travel in the failure.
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
}
