/*
 * Ties each of three app stores to a scheme, a URL template with one %s slot and a host domain,
 * and looks a store up by domain text in a URI or by scheme value.
 */
package com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.constants

import android.net.Uri
import com.ixtenix.inventory.renderer.legacy.plugins.schemes.Schemes

enum class StoreApp( var scheme: Schemes,  val query: String, val domain: String){
    GOOGLE_PLAY(
        Schemes.GOOGLE_PLAY,
        "https://play.google.com/store/apps/details?%s",
        "play.google.com",
    ),
    AMAZON(
        Schemes.AMAZON,
        "https://www.amazon.com/gp/mas/dl/android?%s",
        "amazon.com",
    ),
    HUAWEI(
        Schemes.HUAWEI,
        "https://appgallery.huawei.com/app/%s",
        "appgallery.huawei.com",
    );

    companion object {
        /**
         * Substring match in declaration order, so the first store whose domain appears anywhere
         * in the URI string wins.
         */
        fun fromUri(uri: Uri?): StoreApp? = entries.firstOrNull { uri.toString().contains(it.domain) }

        fun fromSchemeValue(schemeValue: String?): StoreApp? = entries.firstOrNull { it.scheme.value == schemeValue }
    }
}
