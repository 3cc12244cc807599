/*
 * Contract for a per-activity ads component. A Factory builds one from a FelisComponent2, an
 * activity and its lifecycle. The component then supplies the ad manager, the AdInventory and the
 * full-screen ad providers, and fills FullScreenAdsBase objects passed to inject.
 */
package adsloader;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.ads4.AdInventory;
import app.di2.FelisComponent2;

import com.ixtenix.felis.ads.AdManager;
import com.ixtenix.felis.ads.FullScreenAdsBase;
import com.ixtenix.felis.ads.FullScreenAdsInternal;

import java.util.Set;

public abstract class FullScreenAdsComponent {
    public abstract void inject(FullScreenAdsBase fullScreenAdsBase);

    public abstract AdInventory getSettings();

    public abstract AdManager getAdsManager();

    public abstract Set<FullScreenAdsInternal> getAdProviders();

    public interface Factory {
        FullScreenAdsComponent create(FelisComponent2 felisComponent, FragmentActivity fragmentActivity,
                                      Lifecycle lifecycle);
    }
}
