package com.ixtenix.felis.core.util

import android.content.Context
import com.ixtenix.felis.core.R

internal abstract class StoreChecks {
  companion object {
    /**
     * Exact, case-sensitive match against the store group resource.
     */
    fun isGooglePlayAutoStore(context: Context): Boolean = context.getString(R.string.felis_app_store_group) == "googleplayauto"
    fun isGameloftStore(context: Context): Boolean = context.getString(R.string.felis_app_store_group) == "gameloft"
    fun isChinaGeneralStore(context: Context): Boolean = context.getString(R.string.felis_app_store_group) == "chinageneral"
    fun isTencentConfig(context: Context): Boolean = context.getString(R.string.felis_config_rest_id) == "tencent"
    /**
     * Substring match; a null package name gives false.
     */
    fun isBradedexPackage(packageName: String?): Boolean = packageName != null && packageName.contains("com.bradedex")
  }
}
