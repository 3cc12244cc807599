/*
 * Moshi adapter pair for values qualified with @ForceToBoolean. Reading accepts JSON booleans,
 * strings and any other token, and writing emits the plain boolean.
 */
package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import logging.Loggers

internal class BooleanAdapter {
    @ForceToBoolean
    @FromJson
    fun fromJson(reader: JsonReader): Boolean = when (reader.peek()) {
        JsonReader.Token.BOOLEAN -> reader.nextBoolean()
        JsonReader.Token.STRING -> {
            val value = reader.nextString()
            Loggers.getLogger()
            reader.path
            // String.toBoolean is true only for "true" in any letter case, so "yes" or "1" reads
            // as false.
            value.toBoolean()
        }
        else -> false.also { reader.skipValue() }
    }

    @ToJson
    fun toJson(@ForceToBoolean value: Boolean): Boolean = value
}
