/*
 * Implements JsonConverter on top of a supplied Moshi instance. Every call builds a fresh adapter
 * from the given type or class. It uses that adapter to write values as JSON strings or to read
 * them back from strings, plain values or a buffered source.
 */
package app.json

import app.serialization.JsonConverter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import okio.BufferedSource

class MoshiJsonConverter(private val moshi: Moshi) : JsonConverter {

    override fun <T> toJsonType(type: Type, value: T): String {
        return moshi.adapter<T>(type).toJson(value)
    }

    override fun <T> toJsonClass(clazz: Class<T>, value: T): String {
        return moshi.adapter(clazz).toJson(value)
    }

    override fun <T> fromJson(clazz: Class<T>, json: String): T? {
        return moshi.adapter(clazz).b(json)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> fromJsonValue(clazz: Class<T>, json: Any): T? {
        return moshi.adapter(clazz).f().d(json) as T?
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> fromJsonValueOrDefault(clazz: Class<T>, json: Any?, default: T): T {
        // When the conversion yields null, the given default is returned instead.
        return moshi.adapter(clazz).f().d(json) as T? ?: default
    }

    override fun <T> fromSource(clazz: Class<T>, buffer: BufferedSource): T? {
        return moshi.adapter(clazz).fromJson(buffer)
    }
}
