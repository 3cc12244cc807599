package com.ixtenix.felis.core.networking.client

/**
 * Represents the outcome of a [FelisHttpClient.executeAs] call.
 *
 * @param value The deserialized response value.
 * @param shouldContinue Indicates whether a fresh fetch should follow this result.
 */
class HttpResult<out T>(val value: T, val shouldContinue: Boolean = false)
