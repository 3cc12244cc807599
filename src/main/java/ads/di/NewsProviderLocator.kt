/*
 * Static accessor returning whatever AdsProviderLocator.findAdsProvider supplies, typed as AdsApi.
 */
package ads.di

import ads.AdsApi
import app.ads.provider.AdsProviderLocator

interface NewsProviderLocator {

    companion object {

        @JvmStatic
        fun getNewsProvider(): AdsApi =
            AdsProviderLocator
                .findAdsProvider()
    }
}
