/*
 * Gathers access to the ZenvaRio, authentication, billing and splash-ad services plus auth
 * preferences behind one companion object; the getters hand back library-held instances rather
 * than creating new services.
 */
package lornetia

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.aas.ZenvaRio
import com.ixtenix.felis.aas.FelisZenvaRio
import com.ixtenix.felis.ads.AdsRegistry
import com.ixtenix.felis.ads.FullScreenAds
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.FelisBilling

internal interface ServiceModule {

    companion object ServiceProvider {

        val zenvaRio: ZenvaRio
            get() = FelisZenvaRio

        /**
         * Opens the private UserAuthentication preferences file; the same name must be used
         * wherever these preferences are read or written.
         */
        fun getAuthPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("UserAuthentication", Context.MODE_PRIVATE)

        val authentication: Authentication
            get() = AuthenticationDelegate.instance

        fun getBilling(): Billing {
            return FelisBilling
        }

        /**
         * May return null; the splash ad is looked up for the given activity on each call.
         */
        fun getAdsManager(activity: FragmentActivity): FullScreenAds? {
            return AdsRegistry.getFullScreenAds(activity).getSplashAd()
        }
    }
}
