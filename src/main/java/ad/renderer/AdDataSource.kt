package ad.renderer

import android.content.Context
import ad.request.CreativeApi

/**
 * Common ad data source interface for any ad type.
 */
interface AdDataSource {
    /**
     * Configuration response that is used
     * to fetch data.
     */
    val config: CreativeApi

    /**
     * Returns whether the configuration for data source is completed.
     *
     * @return [Boolean] Are the data fetching sources available.
     */
    val isReady: Boolean

    /**
     * Fetch data from the sources.
     */
    suspend fun fetchInfo(context: Context): Map<String, Any?>
}
