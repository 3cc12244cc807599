/*
 * Displays an interstitial ad. show posts an AdShowEvent for this controller's ad units, stores
 * the listener and calls showAd. showAd takes the best stored result; if none is available, it
 * schedules a show-failed notice on the main thread. When a result exists, handleResult receives
 * the display step along with the DISPLAYED state. showWith then records the adapter as displayed
 * before asking it to show, with this controller as its callback.
 */
package app.ads.display;

import android.app.Activity;

import app.ads4.AdInventoryListener;
import app.inventory.storage.AdUnitResult;
import app.logging.NavidadLogs;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayController;
import com.ixtenix.inventory.navidad.core.events.types.AdShowEvent;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.logging.LogMarkers;

public class InterstitialDisplay extends BaseAdDisplayController implements AdDisplayController2 {

    public final AdUnits adUnits;

    public InterstitialDisplay(
            AdDisplayRegistry adDisplayRegistry,
            AdUnitResultProcessor adUnitResultProcessor,
            TaskExecutorService taskExecutor,
            AppServices services,
            AdUnits adUnits
    ) {
        super(adDisplayRegistry, adUnitResultProcessor, taskExecutor, services);
        this.adUnits = adUnits;
    }

    public void showAd(Activity adActivity) {
        AdUnitResult bestResult = pollResult(true);
        if (bestResult == null) {
            taskExecutor.executeOnMainThread(this::notifyShowFailed);
            NavidadLogs.getLogger();
            return;
        }
        // The cast throws ClassCastException if the polled result holds an adapter that is not a
        // FullscreenAdAdapter.
        FullscreenAdAdapter adapter = (FullscreenAdAdapter) bestResult.getAdapter();
        handleResult(bestResult, () -> this.showWith(adapter, adActivity), AdUnitResultStates.DISPLAYED);
    }

    @Override
    public void show(Activity activity, AdInventoryListener listener) {
        NavidadLogs.getLogger();
        LogMarkers.getFor(getAdUnits());
        appServices
                .getEventBus()
                .post(new AdShowEvent(this.getAdUnits()));
        // The listener is assigned before showAd runs, so it is already in place when showAd
        // reaches either its failure path or its display path.
        this.listener = listener;
        this.showAd(activity);
        NavidadLogs.getLogger();
    }

    @Override
    public AdUnits getAdUnits() {
        return this.adUnits;
    }

    public final void showWith(FullscreenAdAdapter bestAdapter, Activity adActivity) {
        // Registration comes first, so the adapter is recorded as displayed before its show call
        // can report back through this controller.
        registerDisplayedAdapter(bestAdapter);
        bestAdapter.show(adActivity, this);
    }
}
