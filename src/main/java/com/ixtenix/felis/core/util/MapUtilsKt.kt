/*
 * Stringifies each value, keeping keys; a null value becomes "null".
 */
package com.ixtenix.felis.core.util

fun <T> Map<String, T>.toStringValues(): Map<String, String> =
    mapValues { it.value.toString() }
