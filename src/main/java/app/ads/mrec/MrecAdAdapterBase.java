/*
 * Abstract base for MREC ad adapters that passes every constructor argument unchanged to
 * BaseAdAdapter. It turns view creation into a fixed sequence: check the main thread, hand the
 * event listener to notifyCallbacks, then ask the subclass for its content view.
 */
package app.ads.mrec;

import android.view.View;

import androidx.annotation.UiThread;

import app.ads.filters.AdapterFilter;
import app.ads.adapter.AdapterCallbacks;

import ads.adapter.AdAdapterEventListener;
import ads.adapter.BaseAdAdapter;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;

import java.util.List;

public abstract class MrecAdAdapterBase extends BaseAdAdapter implements MrecAdAdapter {
    public MrecAdAdapterBase(
            String key,
            String adUnitId,
            boolean nonPersonalizedAds,
            int timeout,
            List<AdapterFilter> adapterFilters,
            AppServices factory,
            TaskExecutor taskExecutor,
            AdapterCallbacks adapterCallbacks,
            double bidFloor) {
        super(key, adUnitId, nonPersonalizedAds, timeout, adapterFilters, factory, taskExecutor, adapterCallbacks, bidFloor);
    }

    @UiThread
    public abstract View createContentView();

    @UiThread
    @Override
    public View createView(AdAdapterEventListener adAdapterEventListener) {
        // The thread check runs first, before the listener is registered or any view is built.
        getTaskExecutor().assertOnMainThread();
        notifyCallbacks(adAdapterEventListener);

        // Subclasses only supply the view; callback wiring is already done by the time
        // createContentView is called.
        return createContentView();
    }
}
