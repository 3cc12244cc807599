/*
 * Declares an empty subtype of FullScreenAds that adds no members.
 */
package app.ads3;

import com.ixtenix.felis.ads.FullScreenAds;

public interface FullScreenAdsBridge extends FullScreenAds {
}
