/*
 * Declares a Moshi JSON qualifier, kept at runtime, so a matching custom adapter handles annotated
 * values.
 */
package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ForceToBoolean
