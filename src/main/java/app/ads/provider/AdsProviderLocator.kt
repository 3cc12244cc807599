/*
 * Finds an AdsApi implementation through ServiceLoader. It returns the first one whose class has
 * one of two accepted canonical names, or null when none matches or loading throws.
 */
package app.ads.provider

import ads.AdsApi
import java.util.ServiceLoader

object AdsProviderLocator {
    fun findAdsProvider(): AdsApi? {
        return runCatching {
            ServiceLoader.load(AdsApi::class.java, AdsApi::class.java.classLoader)
                .iterator()
                .asSequence()
                .firstOrNull {
                    it.javaClass.canonicalName == "com.ixtenix.inventory.navidad.O7AdsNavidadDebug" ||
                        it.javaClass.canonicalName == "com.ixtenix.inventory.navidad.O7AdsNavidad"
                }
        }.getOrNull()
    }
}
