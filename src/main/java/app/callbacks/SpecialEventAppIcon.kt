package app.callbacks

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * The changeable app icon: the launcher entry with the special-event icon (the manifest's
 * activity-alias SpecialEventAppIcon, off by default) is switched on or off. ChangeableIconService
 * finds this through ServiceLoader.
 */
class SpecialEventAppIcon : ActivityAdsCallback {

    override fun load(data: Any?) {}

    override fun applyContext(context: Context, enabled: Boolean) {
        val state = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context.packageName, ALIAS),
            state,
            PackageManager.DONT_KILL_APP,
        )
    }

    companion object {
        const val ALIAS = "com.ixtenix.felis.SpecialEventAppIcon"
    }
}
