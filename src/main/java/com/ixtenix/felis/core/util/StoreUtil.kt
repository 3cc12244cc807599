/*
 * Classifies the build by comparing string resources for the store group and REST config id
 * against fixed values, and by checking the package name for a substring.
 */
package com.ixtenix.felis.core.util

import android.content.Context
import com.ixtenix.felis.core.R

class StoreUtil {
    companion object {
        fun isChinaGeneral(context: Context): Boolean =
            context.getString(R.string.felis_app_store_group) == "chinageneral"

        fun isGooglePlayAuto(context: Context): Boolean =
            context.getString(R.string.felis_app_store_group) == "googleplayauto"

        /**
         * A null package name counts as not a partner build.
         */
        fun isPartnerBuild(packageName: String?): Boolean =
            packageName?.contains("com.bradedex") ?: false

        fun isTencentRest(context: Context): Boolean =
            context.getString(R.string.felis_config_rest_id) == "tencent"
    }
}
