/*
 * Base for banner adapters that converts configured display bounds from seconds to milliseconds,
 * hands out the ad view on the main thread and counts shows. The constructor passes the shared
 * adapter settings to BaseAdAdapter and then turns the config's enabled flag off, whatever the
 * enabled argument was. createView notifies the listener first and only then asks the subclass for
 * its view through getAdView3. Both the portrait and landscape sizes are fixed at NORMAL for every
 * activity.
 */
package app.banner;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import ads.adapter.AdAdapterEventListener;
import ads.adapter.BaseAdAdapter;
import ads.callbacks.AdAdapterCallbacks;
import app.ads.filters.AdapterFilter;

import com.ixtenix.inventory.api.core.BannerAdSizes;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.EnvironmentInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractBannerAdAdapter extends BaseAdAdapter implements BannerAdAdapter {
    /**
     * Display bounds in milliseconds. For example, 30 configured seconds becomes 30000, and the
     * presenter takes 90% of the max bound as a stop margin.
     */
    public long minDisplayMillis;
    public long maxDisplayMillis;
    /**
     * Incremented once per showAd4 call. It is atomic, so increments from different threads are
     * not lost.
     */
    public AtomicInteger showCount = new AtomicInteger(0);

    public AbstractBannerAdAdapter(String id, String networkName, boolean enabled, int priority,
            int minDisplaySeconds, int maxDisplaySeconds, List<AdapterFilter> filters,
            EnvironmentInfo envInfo, TaskExecutor taskExecutor, AdAdapterCallbacks callbacks, double rewardFactor) {
        super(id, networkName, enabled, priority, filters, envInfo, taskExecutor, callbacks, rewardFactor);
        this.minDisplayMillis = TimeUnit.SECONDS.toMillis(minDisplaySeconds);
        this.maxDisplayMillis = TimeUnit.SECONDS.toMillis(maxDisplaySeconds);
        // Overrides the enabled argument handed to super, so the adapter starts disabled on its
        // config.
        getConfig().setEnabled(false);
    }

    @Override
    public long getMinDisplayMillis() {
        return minDisplayMillis;
    }

    @Override
    public long getMaxDisplayMillis() {
        return maxDisplayMillis;
    }

    @UiThread
    @Override
    public View createView(AdAdapterEventListener listener) {
        // Checks for the main thread before listeners are notified and before the view is returned.
        getTaskExecutor().assertOnMainThread();

        // Listeners are notified before the subclass view is built, so they hear of the view
        // before it exists.
        notifyCallbacks(listener);

        return getAdView3();
    }

    /**
     * Subclasses build the actual banner view here. createView calls it on the main thread after
     * the listener was notified.
     */
    @UiThread
    public abstract View getAdView3();

    @UiThread
    @Override
    public void showAd4(Activity activity) {
        // This base only does bookkeeping. It does no view work, and the activity goes unused.
        showCount.incrementAndGet();
    }

    @NonNull
    @Override
    public BannerAdSizes getPortraitSize(@NonNull Activity activity) {
        return BannerAdSizes.NORMAL;
    }

    @NonNull
    @Override
    public BannerAdSizes getLandscapeSize(@NonNull Activity activity) {
        return BannerAdSizes.NORMAL;
    }
}
