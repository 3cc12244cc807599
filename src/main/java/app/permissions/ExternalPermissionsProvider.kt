/*
 * Reports the dangerous permissions the ads component needs for an activity. The result is an
 * empty list when that component has no external permissions provider or the provider returns
 * null, and load does nothing.
 */
package app.permissions

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.ads.AdsRegistry
import com.ixtenix.felis.permissions.external.ExternalPermissionsSource

class ExternalPermissionsProvider : ExternalPermissionsSource {
    override fun load(arg: Unit) {
    }

    override fun getExternalDangerousPermissions(activity: FragmentActivity): List<String> {
        val external: List<String>?
        val adsComponent = AdsRegistry.getAdsComponent(activity)
        external = adsComponent.externalPermissionsProvider()?.getExternalDangerousPermissions(activity.applicationContext)
        return external ?: emptyList()
    }
}
