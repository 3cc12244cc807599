/*
 * Converts the video object of a Prebid bid extension between JSON and Kotlin. "duration" is a
 * non-nullable Int and "primary_category" is a nullable string held in primaryCategory. fromJson
 * reads both and tracks in a two-bit mask which keys appeared. It picks the public constructor
 * when both did, and the reflected default-argument constructor otherwise. toJson writes both keys
 * back.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class RtbResponseBodyData_SeatBid_Bid_Ext_Prebid_VideoJsonAdapter(moshi: Moshi) :
        JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video>() {
    private val options: JsonReader.Options = JsonReader.Options.of("duration", "primary_category")

    /**
     * Obtained for the primitive int type, matching the primitive Int parameter that the reflected
     * constructor declares first.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "duration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "primaryCategory")

    @Volatile
    private var constructorRef: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video>? = null

    public override fun toString(): String =
            StringBuilder(70).append("GeneratedJsonAdapter(").append("RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video").append(')').toString()

    public override fun fromJson(reader: JsonReader): RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video {
        // Starts at 0, not null, because when "duration" is missing this value is still passed to
        // newInstance. Reflection cannot pass null into a primitive int parameter, so 0 holds the
        // slot while bit 0 makes the constructor use the default.
        var duration: Int? = 0
        var primaryCategory: String? = null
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
                    // A JSON null for duration ends in an exception rather than a stored value.
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration",
                            reader)
                    // $mask = $mask and (1 shl 0).inv()
                    mask0 = mask0 and -2
                }
                1 -> {
                    primaryCategory = stringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 1).inv()
                    mask0 = mask0 and -3
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 were both cleared. Example: {"duration": 30} alone leaves the mask
        // at -1 and -2 = -2, so the else branch runs.
        if (mask0 == -4) {
            // All parameters present, we can use the public constructor straight away
            return RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video(
                    duration = duration!!,
                    primaryCategory = primaryCategory)
        } else {
            // Reflectively invoke the synthetic defaults constructor so missing parameters take their defaults
            val localConstructor: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video> =
                    this.constructorRef ?:
                    RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
            // With mask -2 only bit 1 is set, so duration keeps the 30 that was read while
            // primaryCategory is defaulted. The trailing null fills the DefaultConstructorMarker
            // slot.
            return localConstructor.newInstance(duration, primaryCategory, mask0, null)
        }
    }

    /**
     * Writes duration as a number and writes primary_category even when it is null; a null Video
     * throws instead.
     */
    public override fun toJson(writer: JsonWriter, value_: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("primary_category")
        stringAdapter.toJson(writer, value_.primaryCategory)
        writer.endObject()
    }
}
