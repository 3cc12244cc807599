/*
 * Adds no members of its own; it only exposes FullScreenAds in this package.
 */
package app.ads2

import com.ixtenix.felis.ads.FullScreenAds

interface FullScreenAdProvider : FullScreenAds {
}
