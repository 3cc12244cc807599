/*
 * Banner renderer whose show returns a View for the caller to place; both size queries need the
 * current Activity.
 */
package ad.renderer;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.api.core.BannerAdSizes;

public interface BannerAd extends AdRenderer{
    View show();

    BannerAdSizes getBannerSize(@NonNull Activity activity);

    BannerAdSizes getAdaptiveSize(@NonNull Activity activity);
}
