package com.ixtenix.felis.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.ixtenix.felis.core.R

abstract class StoreUtils {
  companion object {
    /**
     * Exact, case-sensitive match against the store group resource.
     */
    fun isGooglePlayAutoStore(context: Context): Boolean = context.getString(R.string.felis_app_store_group) == "googleplayauto"
    fun isGameloftStore(context: Context): Boolean = context.getString(R.string.felis_app_store_group) == "gameloft"
    fun isChinaGeneralStore(context: Context): Boolean = context.getString(R.string.felis_app_store_group) == "chinageneral"
    /**
     * The play-time and spending rules for minors (AAS) apply to the China store builds.
     */
    fun isAasEnabled(context: Context): Boolean = isChinaGeneralStore(context)
    /**
     * Whether apps of other makers may be listed as installed apps (resource
     * felis_app_discovery_enabled).
     */
    fun isAppDiscoveryEnabled(context: Context): Boolean = context.resources.getBoolean(R.bool.felis_app_discovery_enabled)
    /**
     * Whether device time is left uncorrected by the backend's time (resource
     * felis_time_sync_disabled).
     */
    fun isTimeSyncDisabled(context: Context): Boolean = context.resources.getBoolean(R.bool.felis_time_sync_disabled)
    /**
     * Whether support links carry the csm flag (resource felis_csm_enabled).
     */
    fun isCsmEnabled(context: Context): Boolean = context.resources.getBoolean(R.bool.felis_csm_enabled)
    fun isTencentConfig(context: Context): Boolean = context.getString(R.string.felis_config_rest_id) == "tencent"
    /**
     * Substring match; a null package name gives false.
     */
    fun isBradedexPackage(packageName: String?): Boolean = packageName != null && packageName.contains("com.bradedex")
    /**
     * True when the system names an installer for this package, i.e. the app came from a store.
     */
    @JvmStatic
    fun isInstalledFromStore(context: Context): Boolean {
        val packageManager = context.packageManager
        // The package manager throws when it has no install record for the package (sideloaded
        // or test builds); that counts as no installer.
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
        return !installer.isNullOrEmpty()
    }
  }
}
