/*
 * Base for banner ad adapters, adding refresh intervals, banner sizes, a count of shows and a path
 * from an ad display's listener down to a subclass-made view. The constructor converts the
 * interval seconds to milliseconds once, and the refresh interval reported is the maximum.
 * createView wraps the display's listener in an AdCallback, and createBannerView registers it on
 * the main thread. The subclass's inflateBannerView then returns the view. Each onShow adds one to
 * interactionCount.
 */
package banner.ads;

import android.app.Activity;
import android.view.View;

import ads.adapter.AbstractAdAdapter;
import ads.adapter.AdAdapterEventListener;
import ads.adapter.AdCallback;
import ads.events.AdAdapterListener;
import ads.model.AdSize;

import com.ixtenix.inventory.api.core.BannerAdSizes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseBannerAdapter extends AbstractAdAdapter implements BannerAdAdapter {

    /**
     * Incremented atomically by onShow; starts at zero for each adapter instance.
     */
    public AtomicInteger interactionCount = new AtomicInteger(0);

    public long minIntervalMillis;
    public long maxIntervalMillis;

    public BaseBannerAdapter(String appId, String adUnitId, boolean isTest,
                             int timeout, int minIntervalSeconds, int maxIntervalSeconds, List content,
                             AppServices appServices, TaskExecutorService taskExecutor, AdAdapterListener listener,
                             double ecpm) {
        super(appId, adUnitId, isTest, timeout, content, appServices, taskExecutor, listener, ecpm);

        // Seconds become milliseconds once here, e.g. 30 gives 30000; negative seconds stay
        // negative.
        minIntervalMillis = TimeUnit.SECONDS.toMillis(minIntervalSeconds);
        maxIntervalMillis = TimeUnit.SECONDS.toMillis(maxIntervalSeconds);
    }

    /**
     * Ignores the activity and returns AdSize.Normal for every caller unless overridden.
     */
    public AdSize getDefaultStyle(Activity ctx) {
        return AdSize.Normal.INSTANCE;
    }

    public long getMaxIntervalMillis() {
        return maxIntervalMillis;
    }

    @Override
    public long getRefreshIntervalMillis() {
        // Uses the upper bound, so a 30 to 60 second range refreshes every 60000 ms; the minimum
        // is only exposed through getMinIntervalMillis.
        return getMaxIntervalMillis();
    }

    /**
     * The normal banner size, like getDefaultStyle, unless a subclass overrides it.
     */
    @Override
    public BannerAdSizes getBannerSize(Activity activity) {
        return BannerAdSizes.NORMAL;
    }

    /**
     * No adaptive size unless a subclass overrides it.
     */
    @Override
    public BannerAdSizes getAdaptiveSize(Activity activity) {
        return null;
    }

    public long getMinIntervalMillis() {
        return minIntervalMillis;
    }

    @Override
    public void onShow(Activity ctx) {
        // Counts each show; the activity is not used.
        interactionCount.incrementAndGet();
    }

    /**
     * Subclasses build the banner view here. Because createBannerView registers the callback
     * first, events fired while inflating already reach the display's listener.
     */
    public abstract View inflateBannerView();

    /**
     * Runs on the main thread; the callback is registered before the subclass inflates the view.
     */
    public View createBannerView(AdCallback callback) {
        getTaskExecutorService().assertOnMainThread();
        registerCallback(callback);
        return inflateBannerView();
    }

    /**
     * The display's listener hears the adapter's events: shown as impression, clicked as click,
     * hidden with a reason as error, the reward flag as closed.
     */
    @Override
    public View createView(AdAdapterEventListener listener) {
        return createBannerView(new AdCallback() {
            @Override public void onAdShown(AdAdapter adAdapter) { listener.onImpression(adAdapter); }
            @Override public void onAdClicked(AdAdapter adAdapter) { listener.onClick(adAdapter); }
            @Override public void onAdRewarded(AdAdapter adAdapter, boolean rewarded) { listener.onClosed(adAdapter, rewarded); }
            @Override public void onAdHidden(AdAdapter adAdapter, String reason) { listener.onError(adAdapter, reason); }
        });
    }
}
