package app.di.providers

import com.ixtenix.felis.aas.ZenvaRio
import com.ixtenix.felis.aas.FelisZenvaRio

interface ZenvaRioProvider {

    companion object {
        /**
         * Always returns the same FelisZenvaRio object.
         */
        fun provideZenvaRio(): ZenvaRio = FelisZenvaRio
    }
}
