/*
 * Interface that adds no members to the full-screen ads interface it extends.
 */
package fullscreen;

import com.ixtenix.felis.ads.FullScreenAds;

public interface FullScreenAdsApi extends FullScreenAds {
}
