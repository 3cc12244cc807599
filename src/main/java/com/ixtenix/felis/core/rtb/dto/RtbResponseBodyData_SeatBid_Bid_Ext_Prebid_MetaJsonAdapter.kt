/*
 * Reads and writes the meta object of a Prebid bid extension. It has a single non-nullable string,
 * read from the lowercase key "adaptercode" into adapterCode. fromJson uses a one-bit mask to
 * choose between the plain constructor and the reflected default-argument constructor. toJson
 * writes the single key back.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class RtbResponseBodyData_SeatBid_Bid_Ext_Prebid_MetaJsonAdapter(moshi: Moshi) :
        JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta>() {
    /**
     * The JSON key is all lowercase while the property is adapterCode. selectName matches names
     * exactly, so "adapterCode" in input is skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adaptercode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adapterCode")

    @Volatile
    private var constructorRef: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta>? = null

    public override fun toString(): String =
            StringBuilder(69).append("GeneratedJsonAdapter(").append("RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta").append(')').toString()

    public override fun fromJson(reader: JsonReader): RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta {
        var adapterCode: String? = null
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
                    // A JSON null throws through Util.unexpectedNull, naming both the property and
                    // the JSON key. So adapterCode is never null once bit 0 is cleared.
                    adapterCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adapterCode",
                            "adaptercode", reader)
                    // $mask = $mask and (1 shl 0).inv()
                    mask0 = mask0 and -2
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, that is, "adaptercode" appeared. An empty object, or one
        // with only unknown keys, leaves -1 and takes the else branch.
        if (mask0 == -2) {
            // All parameters present, we can use the public constructor straight away
            return RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta(
                    adapterCode = adapterCode!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor so missing parameters take their defaults
            val localConstructor: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta> =
                    this.constructorRef ?:
                    RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
            // With mask -1 the only bit that matters is set, so the defaults constructor ignores
            // the null adapterCode passed in and uses the parameter's default.
            return localConstructor.newInstance(adapterCode, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A null Meta is rejected above, so the object written here always holds adapterCode.
        writer.beginObject()
        writer.name("adaptercode")
        stringAdapter.toJson(writer, value_.adapterCode)
        writer.endObject()
    }
}
