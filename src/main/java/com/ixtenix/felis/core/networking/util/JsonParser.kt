/*
 * Turns JSON text into objects by Class or reflective Type, and turns objects back into JSON text
 * or a Map. Parse failures surface as JsonException, which fromJsonType turns into null.
 */
package com.ixtenix.felis.core.networking.util

import java.lang.reflect.Type

interface JsonParser {

    class JsonException(throwable: Throwable) : Exception(throwable)

    fun <T> fromJson(clazz: Class<T>, json: String): T?

    fun <T> fromJson(type: Type, json: String): T?

    /**
     * As fromJson, but null where the JSON does not parse.
     */
    fun <T> fromJsonType(type: Type, data: String): T? =
        try { fromJson<T>(type, data) } catch (e: JsonException) { null }

    fun <T> toJson(clazz: Class<T>, value: T?): String

    fun <T> toJson(type: Type, value: T?): String

    /**
     * Null when the value does not encode to a JSON object.
     */
    fun <T> toMap(type: Type, value: T?): Map<*, *>?
}
