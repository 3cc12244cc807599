/*
 * Full-screen ads source that also exposes its icons as AdIconData.
 */
package ads.icon

import com.ixtenix.felis.ads.FullScreenAds
import com.ixtenix.inventory.api.core.AdIconData

interface AdIconSource : FullScreenAds {

    fun getAdIcons(): List<AdIconData>
}
