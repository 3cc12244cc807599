/*
 * Marker interface that adds no members to FullScreenAds.
 */
package app.ads;

import com.ixtenix.felis.ads.FullScreenAds;

public interface FullScreenAdsContract extends FullScreenAds {
}
