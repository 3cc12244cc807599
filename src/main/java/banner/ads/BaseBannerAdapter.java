package banner.ads;

import android.app.Activity;
import android.view.View;

import ads.adapter.AbstractAdAdapter;
import ads.adapter.AdCallback;
import ads.events.AdAdapterListener;
import ads.model.AdSize;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseBannerAdapter extends AbstractAdAdapter implements BannerAdAdapter {

    /**
     * AtomicInteger keeps increments from concurrent onShow calls from being lost.
     */
    public AtomicInteger interactionCount = new AtomicInteger(0);

    public long minIntervalMillis;
    public long maxIntervalMillis;

    public BaseBannerAdapter(String appId, String adUnitId, boolean isTest,
                             int timeout, int minIntervalSeconds, int maxIntervalSeconds, List content,
                             AppServices appServices, TaskExecutorService taskExecutor, AdAdapterListener listener,
                             double ecpm) {
        super(appId, adUnitId, isTest, timeout, content, appServices, taskExecutor, listener, ecpm);

        // Seconds are converted once here and the getters return milliseconds; for example, 30
        // becomes 30000.
        minIntervalMillis = TimeUnit.SECONDS.toMillis(minIntervalSeconds);
        maxIntervalMillis = TimeUnit.SECONDS.toMillis(maxIntervalSeconds);
    }

    /**
     * Returns the normal size for any activity unless a subclass overrides it.
     */
    public AdSize getDefaultStyle(Activity ctx) {
        return AdSize.NormalAdSize.INSTANCE;
    }

    public long getMaxIntervalMillis() {
        return maxIntervalMillis;
    }

    public long getMinIntervalMillis() {
        return minIntervalMillis;
    }

    @Override
    public void onShow(Activity ctx) {
        // Counts each show.
        interactionCount.incrementAndGet();
    }

    public abstract View inflateBannerView();

    /**
     * The task executor is started and the callback registered before the subclass inflates the
     * view.
     */
    public View createBannerView(AdCallback callback) {
        getTaskExecutor().start();
        registerCallback(callback);
        return inflateBannerView();
    }
}
