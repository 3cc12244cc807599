package app.ads.mrec;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

import ads.adapter.AbstractAdAdapter;
import ads.adapter.AdAdapterEventListener;
import ads.adapter.AdCallback;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import ads.events.AdAdapterListener;

/**
 * Base for MREC adapters; subclasses supply only the view through buildView.
 */
public abstract class AbstractMrecAdapter extends AbstractAdAdapter implements MrecAdAdapter {

    public AbstractMrecAdapter(String providerName, String adUnitId, boolean isAdInfoAware, int networkId, List adUnitType, AppServices appServices, TaskExecutorService taskExecutor, AdAdapterListener dataProvider, double waterfallAdId) {
        super(providerName, adUnitId, isAdInfoAware, networkId, adUnitType, appServices, taskExecutor, dataProvider, waterfallAdId);
    }

    /**
     * The display's listener hears the adapter's events: shown as impression, clicked as click,
     * hidden with a reason as error, the reward flag as closed.
     */
    @Override
    public View createView(AdAdapterEventListener listener) {
        // Set before buildView so subclasses can use the callback while building.
        registerCallback(new AdCallback() {
            @Override public void onAdShown(AdAdapter adAdapter) { listener.onImpression(adAdapter); }
            @Override public void onAdClicked(AdAdapter adAdapter) { listener.onClick(adAdapter); }
            @Override public void onAdRewarded(AdAdapter adAdapter, boolean rewarded) { listener.onClosed(adAdapter, rewarded); }
            @Override public void onAdHidden(AdAdapter adAdapter, String reason) { listener.onError(adAdapter, reason); }
        });
        return buildView();
    }

    public abstract View buildView();

    /**
     * An MREC shows through the view createView builds.
     */
    @Override
    public void onShow(Activity activity) {
    }

}
