/*
 * Implements JsonParser on a lazily provided Moshi instance. Each call fetches Moshi through
 * get(), asks it for an adapter for the class or type, and hands the reading or writing to that
 * adapter. Both fromJson overloads wrap Moshi's data, encoding and I/O exceptions in
 * JsonParser.JsonException, so callers such as fromJsonType catch a single type. The toJson
 * overloads and toMap let exceptions pass unwrapped.
 */
package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import dagger.Lazy
import java.io.IOException
import java.lang.reflect.Type

internal class MoshiJsonParser(private val moshi: Lazy<Moshi>) : JsonParser {

    override fun <T> fromJson(clazz: Class<T>, json: String): T? {
        return try {
            moshi.get().adapter(clazz).fromJson(json)
        } catch (jsonDataException: JsonDataException) {
            throw JsonParser.JsonException(jsonDataException)
        } catch (jsonEncodingException: JsonEncodingException) {
            throw JsonParser.JsonException(jsonEncodingException)
        } catch (ioException: IOException) {
            throw JsonParser.JsonException(ioException)
        }
    }

    override fun <T> fromJson(type: Type, json: String): T? {
        return try {
            moshi.get().adapter<T>(type).fromJson(json)
        } catch (jsonDataException: JsonDataException) {
            throw JsonParser.JsonException(jsonDataException)
        } catch (jsonEncodingException: JsonEncodingException) {
            throw JsonParser.JsonException(jsonEncodingException)
        } catch (ioException: IOException) {
            throw JsonParser.JsonException(ioException)
        }
    }

    override fun <T> toJson(clazz: Class<T>, value: T?): String =
        moshi.get().adapter(clazz).toJson(value)

    override fun <T> toJson(type: Type, value: T?): String =
        moshi.get().adapter<T>(type).toJson(value)

    /**
     * toJsonValue yields a Map for a JSON object. A value that encodes to a list, string, number,
     * boolean or null fails the cast and returns null.
     */
    override fun <T> toMap(type: Type, value: T?): Map<*, *>? =
        moshi.get().adapter<T>(type).toJsonValue(value) as? Map<*, *>
}
