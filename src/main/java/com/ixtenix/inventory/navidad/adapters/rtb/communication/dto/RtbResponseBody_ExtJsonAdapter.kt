/*
 * Converts between JSON objects and RtbResponseBody.Ext, covering the keys debug, errors, prebid,
 * responsetimemillis and tmaxrequest. Each value goes through its own delegate adapter while a bit
 * mask records which keys appeared; only tmaxrequest rejects an explicit null. A complete object
 * goes to the primary constructor, and a partial one goes to a cached reflective constructor that
 * applies Kotlin defaults for the missing keys. toJson emits all five keys in one fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbResponseBody_ExtJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody.Ext>() {
    /**
     * Index order here must match the when branches: debug is 0 and its bit is 1, up to
     * tmaxrequest as 4 with bit 0x10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("debug", "errors", "prebid",
            "responsetimemillis", "tmaxrequest")

    private val debugAdapter: JsonAdapter<RtbResponseBody.Ext.Debug> =
            moshi.adapter<RtbResponseBody.Ext.Debug>(RtbResponseBody.Ext.Debug::class.java, emptySet(),
        "debug")

    private val errorsAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "errors")

    /**
     * The response-level prebid object is read with the Prebid type nested under SeatBid.Bid.Ext,
     * so both places share one shape.
     */
    private val prebidAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid> =
            moshi.adapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid>(
                RtbResponseBody.SeatBid.Bid.Ext.Prebid::class.java, emptySet(), "prebid")

    /**
     * Map values are asked for as boxed Integer, because a type argument cannot be the primitive
     * int.
     */
    private val responseTimeMillisAdapter: JsonAdapter<Map<String, Int>> = moshi.adapter<Map<String, Int>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType),
        emptySet(), "responseTimeMillis")

    private val tMaxRequestAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.java, emptySet(), "tMaxRequest")

    @Volatile
    private var constructorRef: Constructor<RtbResponseBody.Ext>? = null

    override fun fromJson(reader: JsonReader): RtbResponseBody.Ext {
        var debug: RtbResponseBody.Ext.Debug? = null
        var errors: Map<String, Any>? = null
        var prebid: RtbResponseBody.SeatBid.Bid.Ext.Prebid? = null
        var responseTimeMillis: Map<String, Int>? = null
        // The 0 is only a placeholder: if tmaxrequest is absent, bit 4 stays set and the
        // constructor ignores it in favour of the declared default.
        var tMaxRequest = 0
        // A cleared bit marks a field that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    debug = debugAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    errors = errorsAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    prebid = prebidAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    responseTimeMillis = responseTimeMillisAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    // The synthetic constructor takes this field as a primitive int, so a JSON
                    // null cannot be stored and is rejected with the property and key names.
                    tMaxRequest = tMaxRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tMaxRequest", "tmaxrequest", reader)
                    mask0 = mask0 and 0x10.inv()
                }

                -1 -> {
                    // Keys outside options are dropped with their full value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All five fields present
        if (mask0 == -32) {
            // No casts are needed here, since the only non-null field, tMaxRequest, is already a
            // plain Int.
            return RtbResponseBody.Ext(
                    debug = debug,
                    errors = errors,
                    prebid = prebid,
                    responseTimeMillis = responseTimeMillis,
                    tMaxRequest = tMaxRequest
            )
        }
        // Missing fields take their defaults through the synthetic constructor
        val localConstructor: Constructor<RtbResponseBody.Ext> = this.constructorRef
                ?: RtbResponseBody.Ext::class.java.getDeclaredConstructor(RtbResponseBody.Ext.Debug::class.java,
                        Map::class.java, RtbResponseBody.SeatBid.Bid.Ext.Prebid::class.java, Map::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: only prebid present gives -1 with bit 2 cleared, which is -5; bits 0, 1, 3 and
        // 4 stay set, so debug, errors, responseTimeMillis and tMaxRequest take defaults. The two
        // int parameters are tMaxRequest and then the mask.
        return localConstructor.newInstance(debug, errors, prebid, responseTimeMillis, tMaxRequest, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: RtbResponseBody.Ext?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("debug")
        debugAdapter.toJson(writer, value.debug)
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.name("prebid")
        prebidAdapter.toJson(writer, value.prebid)
        writer.name("responsetimemillis")
        responseTimeMillisAdapter.toJson(writer, value.responseTimeMillis)
        writer.name("tmaxrequest")
        // The JSON key is all lower case, while the property is tMaxRequest.
        tMaxRequestAdapter.toJson(writer, value.tMaxRequest)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is the exact length of the result, 21 + 19 + 1 characters.
        val sb = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("RtbResponseBody.Ext").append(')')
        return sb.toString()
    }
}
