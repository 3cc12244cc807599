package com.a11.compliance.core.data.advertisingid

import com.a11.compliance.api.AdvertisingIdImplementation
import com.a11.compliance.core.ComplianceSettingsWrapper

/**
 * A factory class for creating instances of AdvertisingIdFetcher based on the configured advertising ID implementation.
 *  Provides a factory method for creating a list of AdvertisingIdFetcher instances based on the settings.
 */
class AdvertisingIdRetrieverFactory(private val settingsRepository: ComplianceSettingsWrapper) {
    fun createRetrievers(): List<AdvertisingIdFetcher> {
        return when (settingsRepository.advertisingId) {
            // An empty list makes the manager skip fetching and just release waiters.
            AdvertisingIdImplementation.DISABLE -> listOf()
            // Order matters: the manager takes the first non-null result, so Huawei is tried
            // first, then Amazon, then Google.
            AdvertisingIdImplementation.AUTO ->
                listOf(
                    HuaweiAdvertisingIdProvider(),
                    AmazonAdvertisingIdFetcher(),
                    GoogleAdvertisingIdRetriever(),
                )

            AdvertisingIdImplementation.GOOGLE -> listOf(GoogleAdvertisingIdRetriever())
            AdvertisingIdImplementation.AMAZON -> listOf(AmazonAdvertisingIdFetcher())
            AdvertisingIdImplementation.HUAWEI -> listOf(HuaweiAdvertisingIdProvider())
        }
    }
}
