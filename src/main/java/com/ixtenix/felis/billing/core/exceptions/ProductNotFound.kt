/*
 * Exception that carries only the message given by the caller; it adds no fields or behavior.
 */
package com.ixtenix.felis.billing.core.exceptions

class ProductNotFound(message: String) : Exception(message)
