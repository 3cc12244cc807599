package com.ixtenix.engine.promo

import android.content.res.Configuration

/**
 * The news panel shown by the app itself, used when no ad or cross promotion offers news.
 */
interface LegacyPromoNews {
    fun setEnabled(enabled: Boolean)

    fun initNews()

    fun openZenmeVia()

    fun openTalbeVio()

    fun openTalbeVioOnPlacement(placement: String)

    fun onNewsHidden()

    fun onTalbeVioButtonImpression()

    fun onConfigurationChanged(newConfig: Configuration)

    fun onBackPressed()
}
