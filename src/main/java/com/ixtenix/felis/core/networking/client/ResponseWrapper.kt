package com.ixtenix.felis.core.networking.client

/**
 * valid defaults to false. flowInternal then skips the fresh request after such a cached result.
 */
class ResponseWrapper(val value: Any?, val valid: Boolean = false)
