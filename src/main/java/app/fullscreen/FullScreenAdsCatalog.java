/*
 * Extends FullScreenAds with access to a raw, untyped List of ads.
 */
package app.fullscreen;

import com.ixtenix.felis.ads.FullScreenAds;

import java.util.List;

public interface FullScreenAdsCatalog extends FullScreenAds {
    List getAds();
}
