/*
 * Gives the app's full-screen ad type the shared FullScreenAds contract.
 */
package ads.fullscreen

import com.ixtenix.felis.ads.FullScreenAds

interface FullScreenAd : FullScreenAds
