/*
 * Base for full-screen ad adapters. Shows go through show, which asserts the main thread and
 * registers the caller's callback before handing off to the subclass's doShow. All state and
 * construction come from AbstractAdAdapter.
 */
package app.ads.display;

import android.app.Activity;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

import ads.adapter.AbstractAdAdapter;
import ads.adapter.AdCallback;
import ads.events.AdAdapterListener;

public abstract class AbstractFullscreenAdapter extends AbstractAdAdapter implements FullscreenAdAdapter {

    public AbstractFullscreenAdapter(
            String adProviderId,
            String adNetworkName,
            boolean isBidding,
            int defaultTimeout,
            List waterfall,
            AppServices services,
            TaskExecutorService taskExecutorService,
            AdAdapterListener adListener,
            double ecpm
    ) {
        super(adProviderId, adNetworkName, isBidding, defaultTimeout, waterfall, services, taskExecutorService, adListener, ecpm);
    }

    @Override
    public void show(Activity currActivity, AdCallback callback) {
        getTaskExecutorService().assertOnMainThread();
        registerCallback(callback);
        doShow(currActivity);
    }

    /**
     * onShow reaches doShow directly and skips both the thread assertion and the callback
     * registration that show performs.
     */
    @Override
    public void onShow(Activity activity) {
        doShow(activity);
    }

    public abstract void doShow(Activity currActivity);
}
