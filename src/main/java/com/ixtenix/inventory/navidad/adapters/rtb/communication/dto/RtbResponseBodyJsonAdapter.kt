/*
 * Converts between JSON objects and RtbResponseBody with Moshi, mapping the keys cur, ext, id,
 * bidid and seatbid to constructor parameters. fromJson reads the keys in any order and hands each
 * value to a delegate adapter. While it reads, it clears one mask bit per key it sees. When every
 * key was seen it calls the primary constructor; otherwise a cached reflective constructor gets
 * the mask so Kotlin defaults fill the gaps. toJson writes all five keys in a fixed order through
 * the same delegates.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbResponseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * must follow this order, from 0 for cur to 4 for seatbid.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cur", "ext", "id", "bidid",
        "seatbid")

    private val curAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "cur")

    private val extAdapter: JsonAdapter<Map<String, Any>> =
            moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java,
        Any::class.java), emptySet(), "ext")

    private val bidIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
       "bidId")

    private val seatBidAdapter: JsonAdapter<List<RtbResponseBody.SeatBid>> =
            moshi.adapter<List<RtbResponseBody.SeatBid>>(Types.newParameterizedType(
        List::class.java, RtbResponseBody.SeatBid::class.java), emptySet(), "seatBid")

    /**
     * Looked up on the first partial object and then reused; two racing threads may each look it
     * up, but both store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RtbResponseBody>? = null

    override fun fromJson(reader: JsonReader): RtbResponseBody {
        var cur: String? = null
        var ext: Map<String, Any?>? = null
        var id: String? = null
        var bidId: String? = null
        var seatBid: List<RtbResponseBody.SeatBid>? = null
        // A cleared bit marks a field that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a JSON null fails here, with a message naming both
                    // property and key; an absent key leaves cur null and is settled by the mask
                    // instead.
                    cur = curAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cur", "cur", reader)
                    // Clearing a bit again does nothing, so a repeated key just overwrites the
                    // earlier value.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    ext = extAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // id is also a String, so the cur delegate reads it.
                    id = curAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    bidId = bidIdAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    seatBid = seatBidAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "seatBid", "seatbid", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // selectName gives -1 for any key not in options, so that key and its whole
                    // value are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All five fields present
        if (mask0 == -32) {
            // -1 with bits 0 to 4 cleared is -32. The casts cannot fail, since cur, id and seatBid
            // are only assigned after a null check.
            return RtbResponseBody(
                    cur = cur as String,
                    ext = ext,
                    id = id as String,
                    bidId = bidId,
                    seatBid = seatBid as List<RtbResponseBody.SeatBid>
            )
        }
        // Missing fields take their defaults through the synthetic constructor
        val localConstructor: Constructor<RtbResponseBody> = this.constructorRef
                ?: RtbResponseBody::class.java.getDeclaredConstructor(String::class.java, Map::class.java,
                        String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: only cur and id present leaves mask0 at -6, so bits 1, 3 and 4 stay set and the
        // constructor uses defaults for ext, bidId and seatBid, ignoring the nulls passed; the
        // trailing null fills the marker slot.
        return localConstructor.newInstance(cur, ext, id, bidId, seatBid, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: RtbResponseBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cur")
        curAdapter.toJson(writer, value.cur)
        writer.name("ext")
        extAdapter.toJson(writer, value.ext)
        writer.name("id")
        curAdapter.toJson(writer, value.id)
        writer.name("bidid")
        bidIdAdapter.toJson(writer, value.bidId)
        writer.name("seatbid")
        seatBidAdapter.toJson(writer, value.seatBid)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 is the exact length of the result, 21 + 15 + 1 characters.
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("RtbResponseBody").append(')')
        return sb.toString()
    }
}
