/*
 * Copies a map and converts each value with toString(), so a null value becomes "null".
 */
package com.ixtenix.felis.core.util

@JvmSynthetic
internal fun <K, V> Map<K, V>.toStringValues(): Map<K, String> {
  return mutableMapOf<K, String>().also { newMap ->
    for ((key, value) in entries) {
      newMap[key] = value.toString()
    }
  }
}
