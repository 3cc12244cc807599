/*
 * Maps the bids object inside the Prebid cache section to and from JSON, with "cacheId" and "url"
 * as nullable strings. fromJson collects the two values and a bitmask of which keys appeared. If
 * both appeared it builds the object with the public constructor; otherwise it goes through the
 * reflected default-argument constructor so missing ones take their defaults. toJson writes both
 * keys back.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class RtbResponseBodyData_SeatBid_Bid_Ext_Prebid_Cache_BidsJsonAdapter(moshi: Moshi) :
        JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids>() {
    /**
     * Index 0 fills cacheId and index 1 fills url in fromJson, so this order and the when branches
     * must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cacheId", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cacheId")

    /**
     * Cached after the first reflective lookup; a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids>? = null

    public override fun toString(): String =
            StringBuilder(75).append("GeneratedJsonAdapter(").append("RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids").append(')').toString()

    public override fun fromJson(reader: JsonReader): RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids {
        var cacheId: String? = null
        var url: String? = null
        // Bit 0 stands for cacheId and bit 1 for url. A mask of -4 after the loop means both keys
        // came in.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is stored and still clears the bit, so it takes the place of any
                    // default.
                    cacheId = stringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 0).inv()
                    mask0 = mask0 and -2
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 1).inv()
                    mask0 = mask0 and -3
                }
            }
        }
        reader.endObject()
        if (mask0 == -4) {
            // All parameters present, we can use the public constructor straight away
            return RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids(
                    cacheId = cacheId,
                    url = url)
        } else {
            // Reflectively invoke the synthetic defaults constructor so missing parameters take their defaults
            val localConstructor: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids> =
                    this.constructorRef ?:
                    RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
            // Example: JSON with just "cacheId" leaves the mask at -3. Its set bit 1 tells the
            // defaults constructor to use url's default, and null goes in the marker slot.
            return localConstructor.newInstance(cacheId, url, mask0, null)
        }
    }

    /**
     * Both keys are written every time, null values included.
     */
    public override fun toJson(writer: JsonWriter, value_: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cacheId")
        stringAdapter.toJson(writer, value_.cacheId)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
