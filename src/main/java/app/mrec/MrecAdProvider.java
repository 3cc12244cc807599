/*
 * Attaches the MREC ad container to a host ViewGroup and builds each ad view through the selected
 * adapter.
 */
package app.mrec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ads.adapter.AdCallback;
import ads.layout.AdContainerBase;

import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.ads.mrec.ui.MrecAdContainer;

public class MrecAdProvider extends AdContainerBase<MrecAdAdapter> {

    @Override
    public void attach(Activity activity, ViewGroup appAdContainer) {
        if (appAdContainer == null) {
            throw new IllegalArgumentException("appAdContainer must not be null!");
        }
        // The previous host is emptied before it is replaced, so moving to a new container leaves
        // no stale ad views behind in the old one.
        if (parentView != null) {
            parentView.removeAllViews();
        }
        parentView = appAdContainer;
        // The MrecAdContainer is created on the first attach only and is reused on later calls.
        if (adContainer == null) {
            adContainer = new MrecAdContainer(activity);
        }
    }

    @Override
    public View getProviderAdView(MrecAdAdapter selectedAdAdapter, AdCallback eventListener) {
        return selectedAdAdapter.createView(eventListener);
    }
}
