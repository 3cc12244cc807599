/*
 * Turns Tobid SDK errors into the adapter layer's load and show error types, keeping the SDK's own
 * text alongside the mapped category.
 */
package adapters

import a7.AdAdapterShowError
import a7.AdLoadError
import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.velrilio.sdk.WindMillError

/**
 * Maps Tobid SDK [WindMillError] codes to adapter load and show errors,
 * keeping error.toString() as the SDK error message.
 */
object ErrorMapper {

    /**
     * Any code not listed below maps to OTHER, so new or unknown SDK codes still produce a load
     * error and never throw.
     */
    fun toLoadError(error: WindMillError): AdLoadError {
        val errors = when (error) {
            // ERROR_AD_PLAY_NETWORK_NOT_READY appears in both mappings: at load it counts as no
            // fill, at show as not ready.
            WindMillError.ERROR_AD_NO_FILL,
            WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY -> {
                AdAdapterLoadErrors.NO_FILL
            }

            WindMillError.ERROR_AD_LOAD_NETWORK_FILTER -> {
                AdAdapterLoadErrors.FILTERED
            }

            WindMillError.ERROR_LOAD_AD_TIME_OUT,
            WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT -> {
                AdAdapterLoadErrors.TIMEOUT
            }

            WindMillError.ERROR_NETWORK -> {
                AdAdapterLoadErrors.SDK_NETWORK_ERROR
            }

            // A failed or missing strategy and an empty placement ID, bid token or ad count all
            // count as one invalid-request category.
            WindMillError.ERROR_STRATEGY_REQUEST,
            WindMillError.ERROR_NULL_STRATEGY,
            WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY,
            WindMillError.ERROR_BID_TOKEN_IS_EMPTY,
            WindMillError.ERROR_AD_COUNT_IS_EMPTY -> {
                AdAdapterLoadErrors.SDK_INVALID_REQUEST
            }

            WindMillError.ERROR_NOT_INIT,
            WindMillError.ERROR_INIT_FAIL -> {
                AdAdapterLoadErrors.SDK_NOT_INITIALIZED
            }

            else -> AdAdapterLoadErrors.OTHER
        }
        return AdLoadError(
            errorType = errors,
            sdkErrorMessage = error.toString()
        )
    }

    /**
     * Only three codes get a specific show error here, and two of them share AD_NOT_READY; every
     * other code maps to OTHER.
     */
    fun toShowError(error: WindMillError): AdAdapterShowError {

        val errors = when (error) {
            WindMillError.ERROR_AD_NOT_READY,
            WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY -> {
                AdAdapterShowErrors.AD_NOT_READY
            }

            WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED -> {
                AdAdapterShowErrors.AD_EXPIRED
            }

            else -> AdAdapterShowErrors.OTHER
        }
        return AdAdapterShowError(
            errorType = errors,
            sdkErrorMessage = error.toString()
        )
    }
}
