/*
 * Converts the cache section of a Prebid bid extension between JSON and its Kotlin object, using
 * the keys "bids", "key" and "url". fromJson reads each known key into a local and marks it in a
 * three-bit mask. It then calls the public constructor when all three keys came in, and the
 * reflected default-argument constructor otherwise. toJson writes the three keys back in order.
 * Unlike the Prebid adapter, this one rejects no JSON null.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class RtbResponseBodyData_SeatBid_Bid_Ext_Prebid_CacheJsonAdapter(moshi: Moshi) :
        JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bids", "key", "url")

    private val bidsAdapter: JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids> =
            moshi.adapter(RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids::class.java, emptySet(), "bids")

    /**
     * One String adapter serves both key and url.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

    @Volatile
    private var constructorRef: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache>? = null

    public override fun toString(): String =
            StringBuilder(70).append("GeneratedJsonAdapter(").append("RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache").append(')').toString()

    public override fun fromJson(reader: JsonReader): RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache {
        var bids: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids? = null
        var key: String? = null
        var url: String? = null
        // Bits 0, 1 and 2 stand for bids, key and url. Reading a key clears its bit, even when its
        // value is a JSON null.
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
                    // Whatever the nested Bids adapter returns, null included, is kept; only bit 0
                    // tells an absent key from a null one.
                    bids = bidsAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 0).inv()
                    mask0 = mask0 and -2
                }
                1 -> {
                    key = stringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 1).inv()
                    mask0 = mask0 and -3
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 2).inv()
                    mask0 = mask0 and -5
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the three low bits cleared. Example: with only "url" present the mask is
        // -1 and -5 = -5, so the else branch runs.
        if (mask0 == -8) {
            // All parameters present, we can use the public constructor straight away
            return RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache(
                    bids = bids,
                    key = key,
                    url = url)
        } else {
            // Reflectively invoke the synthetic defaults constructor so missing parameters take their defaults
            val localConstructor: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache> =
                    this.constructorRef ?:
                    RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache::class.java.getDeclaredConstructor(RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache.Bids::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
            // A mask of -5 has bits 0 and 1 set, so the defaults constructor supplies defaults for
            // bids and key while url takes the value read.
            return localConstructor.newInstance(bids, key, url, mask0, null)
        }
    }

    /**
     * Emits all three keys even when a value is null; a null Cache object throws
     * NullPointerException instead.
     */
    public override fun toJson(writer: JsonWriter, value_: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bids")
        bidsAdapter.toJson(writer, value_.bids)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
