/*
 * Base for adapters that render native ad content into a set of views passed at show time. It
 * builds on BaseAdAdapter and reports readiness from the load state. show() checks that it runs on
 * the main thread, passes the listener to notifyCallbacks, and then delegates the drawing to the
 * subclass's showAdContent.
 */
package ads.unit;

import android.app.Activity;

import androidx.annotation.UiThread;

import app.ads.filters.AdapterFilter;
import app.ads.adapter.AdapterCallbacks;
import ad.renderer.NativeAdViews;
import ads.adapter.AdAdapterEventListener;
import ads.adapter.BaseAdAdapter;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;

import java.util.List;

public abstract class NativeAdController extends BaseAdAdapter implements FullscreenAdapter {
    public NativeAdController(String providerTag,
                              String providerId,
                              boolean shouldWaitForDelay,
                              int preloadTimeout,
                              List<AdapterFilter> filters,
                              AppServices services,
                              TaskExecutor taskExecutor,
                              AdapterCallbacks callbacks,
                              double flooringCpm) {
        super(providerTag, providerId, shouldWaitForDelay, preloadTimeout, filters, services, taskExecutor, callbacks, flooringCpm);

        // Every instance starts with its config disabled, right after the superclass constructor
        // has built that config.
        super.getConfig().setEnabled(false);
    }

    @Override
    @UiThread
    public boolean isAdReady() {
        return getLoadState().isReady();
    }

    @Override
    @UiThread
    public void show(Activity activity, AdAdapterEventListener callbacks, NativeAdViews adViewsMap) {
        // Fails fast when called off the main thread, before any callbacks are notified or any
        // content is shown.
        getTaskExecutor().assertOnMainThread();

        notifyCallbacks(callbacks);

        showAdContent(activity, callbacks, adViewsMap);
    }

    @UiThread
    protected abstract void showAdContent(Activity activity, AdAdapterEventListener callbacks, NativeAdViews adViewsMap);
}
