/*
 * Records in a private preferences file that an ad network's callbacks for one placement passed a
 * debug check. An instance holds which events are required, and logTestBehaviour compares the
 * observed flags with them. When every required event was seen, it logs and saves a flag keyed by
 * placement and network.
 */
package com.ixtenix.inventory.navidad.core.common

import android.content.Context
import com.ixtenix.inventory.api.core.AdUnits
import logging.Logger
import ad.navidad.selection.NavidadServices
import java.util.Locale

internal data class CallbackVerification(
    var testVerifySdk: Boolean = false,
    val testVerifySdkLoaded: Boolean = true,
    val testVerifySdkShown: Boolean = true,
    var testVerifySdkShownCallback: Boolean = true,
    var testVerifySdkClicked: Boolean = true,
    var testVerifySdkDismissed: Boolean = true,
    val adNetworkName: String,
    val adUnit: AdUnits?,
) {
    fun logTestBehaviour(
        loaded: Boolean,
        shown: Boolean,
        shownCallback: Boolean,
        clicked: Boolean,
        dismissed: Boolean,
    ) {
        val isTestingAnyEvent = testVerifySdk
        if (!isTestingAnyEvent) return

        // A requirement set to false always passes. For example, if clicked is required but the ad
        // was never clicked, the result is false and nothing is saved.
        val testedSuccessCollected = ((testVerifySdkLoaded && loaded) || !testVerifySdkLoaded) &&
                ((testVerifySdkShown && shown) || !testVerifySdkShown) &&
                ((testVerifySdkShownCallback && shownCallback) || !testVerifySdkShownCallback) &&
                ((testVerifySdkClicked && clicked) || !testVerifySdkClicked) &&
                ((testVerifySdkDismissed && dismissed) || !testVerifySdkDismissed)

        if (testedSuccessCollected) {
            val placementId = adUnit?.id?.lowercase(Locale.ROOT)
            val sharedPreferences =
                NavidadServices.getNetworkingService().applicationContext.getSharedPreferences(
                    "navidad_debug",
                    Context.MODE_PRIVATE
                )

            Logger.debug(
                "TEST BEHAVIOUR: SDK verified for {} {}",
                adNetworkName,
                placementId
            )

            // The key uses the lowercased placement id and network name, and a null adUnit puts
            // the text null into the key.
            sharedPreferences.edit()
                .putBoolean(
                    "o7debug_sdk_filter_mode_${placementId}_${adNetworkName.lowercase(
                        Locale.ROOT
                    )}",
                    true
                )
                .apply()
        }
    }

}
