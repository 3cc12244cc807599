/*
 * Converts a WindMillError into the mediation layer's load or show failure. It looks up errorCode
 * in TobidErrorCode and maps groups of codes to one failure type each. The error's toString
 * becomes the message in both cases, and codes that fromCode does not recognize fall through to
 * OTHER.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors
import com.velrilio.sdk.WindMillError
import ads.errors.AdLoadFailure
import ads.errors.AdShowFailure

internal fun WindMillError.ToLoadError(): AdLoadFailure {
    val error = TobidErrorCode.fromCode(this.errorCode)

    val errorType = when(error) {
        // ADN_LOAD is grouped with NO_FILL, so a network load failure is reported as no fill.
        TobidErrorCode.NO_FILL, TobidErrorCode.ADN_LOAD -> AdAdapterLoadErrors.NO_FILL
        TobidErrorCode.TOBID_FILTER, TobidErrorCode.REWARD_FILTER, TobidErrorCode.CURRENCY_FILTER, TobidErrorCode.PRICE_FILTER -> AdAdapterLoadErrors.FILTERED
        TobidErrorCode.ADN_TIMEOUT, TobidErrorCode.ALL_TIMEOUT -> AdAdapterLoadErrors.TIMEOUT
        // Parsing errors are grouped with network errors here.
        TobidErrorCode.NETWORK, TobidErrorCode.SSP_RESPONSE, TobidErrorCode.PARSING_DATA -> AdAdapterLoadErrors.SDK_NETWORK_ERROR
        TobidErrorCode.REQUEST_STRATEGY, TobidErrorCode.STRATEGY_NULL -> AdAdapterLoadErrors.SDK_INVALID_REQUEST
        TobidErrorCode.TOBID_INIT, TobidErrorCode.ADN_INIT -> AdAdapterLoadErrors.SDK_NOT_INITIALIZED
        else -> AdAdapterLoadErrors.OTHER
    }

    return AdLoadFailure(errorType, this.toString())
}

/**
 * Only the three show-related codes get specific types. Any load-phase code reaching this function
 * becomes OTHER.
 */
internal fun WindMillError.ToShowError(): AdShowFailure {
    val error = TobidErrorCode.fromCode(this.errorCode)

    val errorType = when (error) {
        TobidErrorCode.SHOW_NOT_READY, TobidErrorCode.ADN_NOT_READY -> AdAdapterShowErrors.AD_NOT_READY
        TobidErrorCode.TOBID_EXPIRED -> AdAdapterShowErrors.AD_EXPIRED
        else -> AdAdapterShowErrors.OTHER
    }

    return AdShowFailure(errorType, this.toString())
}
