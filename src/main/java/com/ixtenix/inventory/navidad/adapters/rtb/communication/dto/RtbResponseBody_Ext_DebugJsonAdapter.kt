/*
 * Converts between JSON objects and RtbResponseBody.Ext.Debug, whose two keys, httpcalls and
 * resolvedrequest, both accept null. fromJson hands each value to its delegate and records the
 * keys it sees in a two-bit mask. A complete object uses the primary constructor, and a partial
 * one uses a cached reflective constructor that applies defaults. toJson writes both keys back in
 * the same order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbResponseBody_Ext_DebugJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody.Ext.Debug>() {
    /**
     * httpcalls is index 0 with bit 1, and resolvedrequest is index 1 with bit 2; the when
     * branches rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("httpcalls", "resolvedrequest"
            )

    private val httpCallsAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "httpCalls"
    )

    private val resolvedRequestAdapter: JsonAdapter<RtbResponseBody.Ext.Debug.ResolvedRequest> =
            moshi.adapter<RtbResponseBody.Ext.Debug.ResolvedRequest>(
        RtbResponseBody.Ext.Debug.ResolvedRequest::class.java, emptySet(), "resolvedRequest")

    @Volatile
    private var constructorRef: Constructor<RtbResponseBody.Ext.Debug>? = null

    override fun fromJson(reader: JsonReader): RtbResponseBody.Ext.Debug {
        var httpCalls: Map<String, Any>? = null
        var resolvedRequest: RtbResponseBody.Ext.Debug.ResolvedRequest? = null
        // A cleared bit marks a field that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // With no null check, a JSON null is stored as null and still counts as
                    // present, so the default is not used.
                    httpCalls = httpCallsAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    resolvedRequest = resolvedRequestAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields present
        if (mask0 == -4) {
            // -1 with bits 0 and 1 cleared is -4, so this branch runs only when both keys
            // appeared, even if their values were null.
            return RtbResponseBody.Ext.Debug(
                    httpCalls = httpCalls,
                    resolvedRequest = resolvedRequest
            )
        }
        // Missing fields take their defaults through the synthetic constructor
        val localConstructor: Constructor<RtbResponseBody.Ext.Debug> = this.constructorRef
                ?: RtbResponseBody.Ext.Debug::class.java.getDeclaredConstructor(Map::class.java,
                        RtbResponseBody.Ext.Debug.ResolvedRequest::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: only httpcalls present gives mask0 = -2; bit 1 is still set, so resolvedRequest
        // takes its default. The reflective signature is Map, ResolvedRequest, the int mask, then
        // the marker, passed here as null.
        return localConstructor.newInstance(httpCalls, resolvedRequest, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: RtbResponseBody.Ext.Debug?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("httpcalls")
        httpCallsAdapter.toJson(writer, value.httpCalls)
        writer.name("resolvedrequest")
        resolvedRequestAdapter.toJson(writer, value.resolvedRequest)
        writer.endObject()
    }

    override fun toString(): String {
        // 47 is the exact length of the result, 21 + 25 + 1 characters.
        val sb = StringBuilder(47)
        sb.append("GeneratedJsonAdapter(").append("RtbResponseBody.Ext.Debug").append(')')
        return sb.toString()
    }
}
