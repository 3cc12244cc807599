/*
 * Presents a full-page ad from an Activity. show saves the activity and, on affected API levels,
 * its orientation, then posts startShow. startShow sets the listener and runs showFullpage through
 * the base showAd2. It then schedules the adapter's display and records the result as EXPIRED. On
 * affected API levels, the orientation is forced before showing and restored on close or error.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter;
import com.ixtenix.inventory.navidad.core.common.OrientationHelper;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.events.types.AdShowEvent;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.logging.LogMarkers;

import tracking.AdEventFactory;

import navidad.storage.AdUnitResult;

import java.lang.ref.WeakReference;

import ads.AdCallbacks;

import logging.Logger2;

public class FullpageAdPresenter extends AdPresenter implements ActivityShowable {

    /**
     * The fixed orientation value applied by applyWorkaround while an ad is shown.
     */
    @SuppressLint("InlinedApi")
    public final int displayFlag = 2;

    public final AdUnits adUnit;
    public final boolean requiresWorkaround;

    @SuppressLint("InlinedApi")
    public Integer displayId = 3;

    /**
     * Held weakly, so get() may yield null if the activity has been released by the time a
     * callback restores orientation.
     */
    public WeakReference<Activity> activityRef;

    public FullpageAdPresenter(
            DisplayStrategyProvider strategyProvider,
            AdResultSink resultSink,
            TaskExecutor scheduler,
            AppServices persistence,
            AdEventFactory adEventSource,
            AdUnits adUnit
    ) {
        super(strategyProvider, resultSink, scheduler, persistence, adEventSource);
        // True for SDK_INT 28 through 34 inclusive. On those levels, orientation is saved in show,
        // forced before display and restored in onClosed and onError.
        this.requiresWorkaround = Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT < 35; // Android 9-14
        this.adUnit = adUnit;
    }

    public final void startShow(AdCallbacks listener, Activity activity) {
        Logger2.get().logMarkedMessage(LogMarkers.getFor(getAdUnit()), "show");
        adManager.getAnalyticsService().publish(new AdShowEvent(getAdUnit()));
        // The listener is assigned before showFullpage so that callbacks raised during the show,
        // including not-ready errors, reach the caller.
        this.listener = listener;
        this.showFullpage(activity);
        Logger2.get().log("show() - Exit");
    }

    private void showFullpage(Activity activity) {
        AdUnitResult result = super.showAd2(true);
        if (result == null) {
            scheduler.executeOnMain(this::onAdNotReady);
            Logger2.get().log("showAd() - Ad unit result null - Exit");
            return;
        }
        // The cast assumes the selected strategy only yields full-page adapters for this unit. Any
        // other adapter type fails here with a ClassCastException.
        FullpageAdAdapter adapter = (FullpageAdAdapter) result.getAdapter();
        
        // Adapters whose name equals that one string are exempt from forcing the orientation, even
        // on affected API levels.
        if (requiresWorkaround && !adapter.getAdapterName().equals("Outfit7")) {
            scheduler.executeOnMain(() -> applyWorkaround(activity));
        }

        // The workaround task is scheduled before the show task. The result is recorded as EXPIRED
        // immediately, before the ad has actually displayed.
        finishShow(result, () -> showAdapter(adapter, activity), AdUnitResultStates.EXPIRED);
    }

    public final void applyWorkaround(Activity activity) {
        OrientationHelper.setOrientation(activity, displayFlag);
    }

    /**
     * onAdWillShow asserts the main thread, so this must run through the scheduler, as finishShow
     * arranges.
     */
    public final void showAdapter(FullpageAdAdapter adapter, Activity activity) {
        onAdWillShow(adapter);
        adapter.showFullpage(activity, this);
    }

    @Override
    public void show(Activity activity, final AdCallbacks listener) {
        // The orientation is captured here, on the caller's thread, before startShow is posted and
        // before any workaround can change it.
        this.activityRef = new WeakReference<>(activity);
        if (requiresWorkaround) {
            this.displayId = OrientationHelper.getOrientation(activity);
        }
        scheduler.post(() -> startShow(listener, activity));
    }

    /**
     * The orientation is restored after the base handling, using the value saved in show.
     */
    @Override 
    public void onClosed(AdAdapter adapter, boolean success) {
        super.onClosed(adapter, success);
        if (requiresWorkaround) {
            OrientationHelper.setOrientation(activityRef.get(), displayId);
        }
    }

    @Override 
    public void onError(AdAdapter adapter, String reason) {
        super.onError(adapter, reason);
        if (requiresWorkaround) {
            OrientationHelper.setOrientation(activityRef.get(), displayId);
        }
    }

    /**
     * Returns the unit fixed at construction, which keys all log markers, events and config
     * lookups in the base class.
     */
    @Override
    public AdUnits getAdUnit() {
        return adUnit;
    }
}
