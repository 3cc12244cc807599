/*
 * Displays a fullscreen ad unit through the adapter held in its ad unit result, building on
 * AdPresenter. show() posts a show event, stores the caller's callbacks as the listener, and
 * passes the view map to showAdWithViews. That method either reports a failure on the main thread
 * or hands a render action and the DISPLAYED state to finishShow. isAdReady and close look up the
 * result with the flag false instead of the true that show uses, and cast its adapter to
 * FullscreenAdapter. close marks a shown result EXPIRED, sends it to the result sink, closes the
 * adapter and clears the listener.
 */
package ads.unit;

import android.app.Activity;
import android.view.View;

import app.ads.AdPresenter;
import app.ads.AdResultSink;
import app.ads.DisplayStrategyProvider;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.events.types.AdShowEvent;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.logging.LogMarkers;

import ad.renderer.NativeAdViews;
import ads.AdCallbacks;
import navidad.events.AdEventFactory;
import navidad.logging.AdLogger;
import navidad.storage.AdUnitResult;

import java.util.Map;

public class AdDisplayController extends AdPresenter implements AdDisplayCallbacks {
    /**
     * The ad unit returned by getAdUnit(). It is fixed at construction and used for log markers
     * and the show event.
     */
    private final AdUnits adUnits;

    public AdDisplayController(DisplayStrategyProvider displayStrategyProvider,
                               AdResultSink adResultSink,
                               TaskExecutor scheduler,
                               AppServices services,
                               AdEventFactory adEventFactory,
                               AdUnits adUnits) {
        super(displayStrategyProvider,
                adResultSink,
                scheduler,
                services,
                adEventFactory);
        this.adUnits = adUnits;
    }

    /**
     * Needs both a result and a non-empty view map. A missing result schedules dismissAd on the
     * main thread. A null or empty map schedules an error report there. Either case returns
     * without rendering. Otherwise the result's adapter must be a FullscreenAdapter, or the cast
     * throws ClassCastException.
     */
    protected void showAdWithViews(Activity callingActivity, Map<String, View> adViewsMap) {
        AdUnitResult result = getAdUnitResult(true);
        if (result == null) {
            scheduler.executeOnMain(() -> dismissAd(this));
            AdLogger.getInstance().log("showAd() - Ad unit result null - Exit");
            return;
        }

        if (adViewsMap == null || adViewsMap.isEmpty()) {
            AdLogger.getInstance().log("AdResult is null");
            scheduler.executeOnMain(() -> reportNoViews(result));
            AdLogger.getInstance().log("showAd() - Exit");
            return;
        }
        FullscreenAdapter renderer = (FullscreenAdapter) result.getAdapter();

        // The raw map is wrapped once here, and the render action below captures this wrapper.
        NativeAdViews adViews = new NativeAdViews(adViewsMap);
        finishShow(result,
                () -> showInternal(renderer, callingActivity, adViews),
                AdUnitResultStates.DISPLAYED);
    }

    /**
     * onAdWillShow runs before the adapter's show, and this controller is handed to the adapter as
     * its event listener.
     */
    private void showInternal(FullscreenAdapter renderer, Activity callingActivity, NativeAdViews adViews) {
        onAdWillShow(renderer);
        renderer.show(callingActivity, this, adViews);
    }

    private void reportNoViews(AdUnitResult result) {
        onError(result.getAdapter(), "No views were passed");
    }

    @Override
    public void show(Activity callingActivity, AdCallbacks callbacks, Map<String, View> adViewsMap) {
        AdLogger.getInstance().logWithMarker(LogMarkers.getFor(getAdUnit()), "show");

        if (callbacks == null) {
            AdLogger.getInstance().log("No callback is present");
        }
        services.getEventBus().post(new AdShowEvent(getAdUnit()));

        // Replaces any earlier listener before the show attempt starts.
        listener = callbacks;
        showAdWithViews(callingActivity, adViewsMap);
        AdLogger.getInstance().log("show() - Exit");
    }

    @Override
    public boolean isAdReady() {
        // Returns false when no result exists. Otherwise the answer comes from the adapter's own
        // isAdReady.
        AdUnitResult result = getAdUnitResult(false);
        if (result == null) {
            return false;
        }
        FullscreenAdapter renderer = (FullscreenAdapter) result.getAdapter();
        return renderer.isAdReady();
    }

    @Override
    public void close() {
        AdUnitResult result = getAdUnitResult(false);
        if (result == null) {
            return;
        }
        // A result still in READY is left as it is, with no state change, sink call, adapter close
        // or listener reset.
        if (result.getState() == AdUnitResultStates.READY) {
            AdLogger.getInstance().logFormatted("closeAd() - Ad state is {}, ad was not shown yet - Exit",
                    result.getState());
            return;
        }

        // Any other state becomes EXPIRED before the result reaches the sink, so the sink receives
        // the updated state.
        result.setState(AdUnitResultStates.EXPIRED);

        AdResultSink adResultSink = getResultSink();
        adResultSink.accept(result);
        FullscreenAdapter renderer = (FullscreenAdapter) result.getAdapter();
        renderer.close();
        listener = null;
    }

    @Override
    public AdUnits getAdUnit() {
        return adUnits;
    }

    /**
     * Delegates to the controller's onAdNotReady. showAdWithViews schedules this on the main
     * thread when it finds no result.
     */
    public static void dismissAd(AdDisplayController controller) {
        controller.onAdNotReady();
    }
}
