/*
 * Implements JsonConverter on a supplied Moshi instance and looks up an adapter for the requested
 * class or type on each call. convert and update read already-decoded JSON values through lenient
 * adapters.
 */
package app.json

import ads.json.JsonConverter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import okio.BufferedSource

@Suppress("UNCHECKED_CAST")
class MoshiJsonSerializer(private val moshi: Moshi) : JsonConverter {
    override fun toJsonType(type: Type, value: Any?): String {
        val adapter = moshi.adapter<Any>(type)
        return adapter.toJson(value)
    }

    override fun toJson(clazz: Class<*>, value: Any?): String {
        // moshi.adapter needs a typed Class, which is why the unchecked cast to Class<Any> is
        // used.
        val adapter = moshi.adapter(clazz as Class<Any>)
        return adapter.toJson(value)
    }

    override fun fromJson(clazz: Class<*>, json: String): Any? {
        val adapter = moshi.adapter(clazz as Class<Any>)
        return adapter.fromJson(json)
    }

    override fun convert(clazz: Class<*>, json: Any): Any? {
        val adapter = moshi.adapter(clazz as Class<Any>).lenient()
        return adapter.fromJsonValue(json)
    }

    override fun update(clazz: Class<*>, value: Any?, currentValue: Any?): Any? {
        val adapter = moshi.adapter(clazz as Class<Any>).lenient()
        // When value converts to null, for example a JSON null, the previous currentValue is
        // returned instead.
        return adapter.fromJsonValue(value) ?: currentValue
    }

    override fun readFrom(clazz: Class<*>, buffer: BufferedSource): Any? {
        val adapter = moshi.adapter(clazz as Class<Any>)
        return adapter.fromJson(buffer)
    }

}
