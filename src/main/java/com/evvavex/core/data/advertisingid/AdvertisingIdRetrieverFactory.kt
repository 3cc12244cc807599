/*
 * Turns the configured advertising ID setting into the ordered list of retrievers that the manager
 * tries.
 */
package com.evvavex.core.data.advertisingid

import com.a11.compliance.api.AdvertisingIdImplementation
import com.evvavex.core.ComplianceSettings

internal class AdvertisingIdRetrieverFactory(private val settingsRepository: ComplianceSettings) {

    fun createRetrievers(): List<AdvertisingIdRetriever> {
        return when(settingsRepository.advertisingIdImplementation) {
            // An empty list makes the manager log and skip loading.
            AdvertisingIdImplementation.DISABLE -> emptyList()
            // Order matters because the manager keeps the first non-null result.
            // GoogleAdvertisingIdProvider is asked only when the other two return null.
            AdvertisingIdImplementation.AUTO -> {
                listOf(
                    HuaweiAdvertisingIdProvider(),
                    AmazonAdvertisingIdRetriever(),
                    GoogleAdvertisingIdProvider(),
                )
            }
            AdvertisingIdImplementation.GOOGLE -> listOf(GoogleAdvertisingIdProvider())
            AdvertisingIdImplementation.AMAZON -> listOf(AmazonAdvertisingIdRetriever())
            AdvertisingIdImplementation.HUAWEI -> listOf(HuaweiAdvertisingIdProvider())
        }
    }

}
