/*
 * Wraps any underlying Throwable as the cause of a single exception type.
 */
package com.ixtenix.felis.agerange

class AgeRangeApiException(cause: Throwable) : Exception(cause)
