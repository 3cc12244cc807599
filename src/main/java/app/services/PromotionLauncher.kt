/*
 * Contract for opening a promotion from an id, action URL and native-preference flag.
 */
package app.services

import android.content.Context

interface PromotionLauncher {
    fun openPromotion(context: Context, id: String?, actionUrl: String?, preferNative: Boolean)
}
