/*
 * Base class for MREC ad adapters. createView first registers the given callback and then returns
 * the view from the subclass's buildView, so the callback is already set while the view is built.
 * onShow does nothing.
 */
package app.ads.mrec;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;

import java.util.List;

import ads.adapter.AbstractAdAdapter;
import ads.adapter.AdCallback;
import ads.events.AdAdapterListener;

public abstract class AbstractMrecAdapter extends AbstractAdAdapter implements MrecAdAdapter {

    /**
     * Forwards every argument unchanged to AbstractAdAdapter.
     */
    public AbstractMrecAdapter(String providerName, String adUnitId, boolean isAdInfoAware, int networkId, List adUnitType, AppServices appServices, TaskExecutorService taskExecutor, AdAdapterListener dataProvider, double waterfallAdId) {
        super(providerName, adUnitId, isAdInfoAware, networkId, adUnitType, appServices, taskExecutor, dataProvider, waterfallAdId);
    }

    /**
     * Registers the callback before building the view, so the callback is in place for anything
     * the view reports during or after construction.
     */
    @Override
    public View createView(AdCallback popupCallback) {
        registerCallback(popupCallback);
        return buildView();
    }

    /**
     * Each subclass supplies the MREC view here. createView calls it on every call.
     */
    public abstract View buildView();

    /**
     * An MREC shows through the view createView builds.
     */
    @Override
    public void onShow(Activity activity) {
    }

}
