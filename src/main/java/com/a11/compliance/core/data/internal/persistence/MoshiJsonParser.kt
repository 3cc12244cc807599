/*
 * Implements PersistenceSerializer by converting values to and from JSON through Moshi adapters,
 * looked up either by Class or by reflective Type.
 */
package com.a11.compliance.core.data.internal.persistence

import com.squareup.moshi.Moshi
import javax.inject.Provider
import java.lang.reflect.Type

internal class MoshiJsonParser(private val moshi: Provider<Moshi>) : PersistenceSerializer {
    override fun toJson(type: Type, value: Any?): String {
        // Moshi is requested from the Provider on every call rather than kept in a field.
        return moshi.get().adapter<Any>(type).toJson(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun toJson(clazz: Class<*>, value: Any?): String {
        // The cast lets a Class of unknown type yield an adapter that accepts Any.
        return moshi.get().adapter(clazz as Class<Any>)
            .toJson(value)
    }

    override fun <T> fromJson(clazz: Class<T>, json: String): T? {
        return moshi.get().adapter(clazz)
            .fromJson(json)
    }

    override fun <T> fromJson(type: Type, json: String): T? {
        return moshi.get().adapter<T>(type).fromJson(json)
    }
}
