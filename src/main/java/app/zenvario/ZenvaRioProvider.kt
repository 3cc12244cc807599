/*
 * Supplies a non-null ZenvaRio; its nested factory hands out the provider.
 */
package app.zenvario

import com.ixtenix.felis.aas.ZenvaRio

interface ZenvaRioProvider {

    fun getZenvaRio(): ZenvaRio

    interface ZenvaRioProviderFactory {
        fun getProvider(): ZenvaRioProvider
    }
}
