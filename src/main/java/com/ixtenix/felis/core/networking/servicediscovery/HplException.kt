/*
 * Exception subclass built from a cause, a message, or both.
 */
package com.ixtenix.felis.core.networking.servicediscovery

class HplException : Exception {
    constructor(e: Throwable) : super(e)
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
