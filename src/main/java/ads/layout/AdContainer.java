/*
 * Contract for a container that shows an adapter's ad inside a parent view group: attach to a
 * parent, show a new adapter or the previous one, hide, and follow pause, resume and release. Most
 * methods are marked for the UI thread.
 */
package ads.layout;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ads.adapter.AdCallback;

public interface AdContainer<T extends AdAdapter> {
    void attach(Activity activity, ViewGroup parent);

    @UiThread
    void hide(AppServices appServices, AdUnits adUnits);

    @UiThread
    boolean isAttached();

    @UiThread
    void pause();

    void reattach();

    @UiThread
    void release();

    @UiThread
    void resume();

    @UiThread
    void show(T adapter, AppServices appServices, AdUnits adUnits, AdCallback adapterListener);

    @UiThread
    void showPrevious(AppServices appServices, AdUnits adUnits, AdCallback adapterListener);
}
