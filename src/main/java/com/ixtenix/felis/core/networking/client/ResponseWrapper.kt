package com.ixtenix.felis.core.networking.client

/**
 * isStale defaults to false. flowInternal then skips the fresh request after such a cached result.
 */
class ResponseWrapper<out T>(val data: T, val isStale: Boolean = false)
