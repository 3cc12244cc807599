/*
 * Reads and writes the ext object nested in a bid as RtbResponseBody.SeatBid.Bid.Ext. fromJson
 * matches keys by their options index and passes each value through a per-type adapter. mask0
 * records which of the seven keys appeared and chooses between the direct constructor and a cached
 * reflective defaults constructor. toJson writes the seven properties back, mapping
 * renderingControl to the short key "rC".
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATED_NAME_MATCH", "NAMED_ARGUMENTS_NOT_ALLOWED", "NULLABLE_TYPE_PARAMETER_AGAINST_NOT_NULL_TYPE_PARAMETER", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "RETURN_NULL_FROM_NON_NULL_TYPED_FUNCTION", "RUNTIME_ANNOTATION_NOT_SUPPORTED", "UNCHECKED_CAST", "UNNECESSARY_SAFE_AS_CAST", "UNUSED", "USELESS_CAST")
public class RtbResponseBody_SeatBid_Bid_ExtJsonAdapter(moshi: Moshi) :
    JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext>() {
  /**
   * Index order feeds the when branches, from "bidid" at 0 to "rC" at 6. Names outside this list
   * are skipped along with their values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bidid", "bidtype", "dspid", "origbidcpm",
      "origbidcur", "prebid", "rC")


  private val bidIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bidId")

  /**
   * A primitive Int adapter shared by bidtype and dspid, and both branches throw if it returns
   * null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "bidType")

  /**
   * Uses the boxed Double type, and its result is stored unchecked, so origBidCPM can be null,
   * unlike the required origBidCur.
   */
  private val origBidCpmAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
      "origBidCPM")

  private val origBidCurAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "origBidCur")

  private val prebidAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid> =
      moshi.adapter(RtbResponseBody.SeatBid.Bid.Ext.Prebid::class.java, emptySet(), "prebid")

  /**
   * Decodes rC into a map of untyped values. With Moshi's standard Object handling, nested objects
   * become maps, arrays become lists, and every number becomes a Double, so callers should not
   * expect Int entries.
   */
  private val renderingControlAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "renderingControl")

  @Volatile
  private var constructorRef: Constructor<RtbResponseBody.SeatBid.Bid.Ext>? = null


  override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid.Ext {
    var result0: RtbResponseBody.SeatBid.Bid.Ext? = null
    var mask0 = -1
    var bidId: String? = null
    // bidType and dspId start at 0 because they fill primitive int parameters in the reflective
    // call, which would reject null when a key is missing.
    var bidType: Int? = 0
    var dspId: Int? = 0
    var origBidCpm: Double? = null
    var origBidCur: String? = null
    var prebid: RtbResponseBody.SeatBid.Bid.Ext.Prebid? = null
    var renderingControl: Map<String, Any>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          bidId = bidIdAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          bidType = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bidType", "bidtype", reader)

          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          dspId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dspId", "dspid", reader)

          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          origBidCpm = origBidCpmAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          // A present origbidcur must not be null. When the key is absent, origBidCur stays null
          // and reaches the reflective call with bit 4 set.
          origBidCur = origBidCurAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("origBidCur", "origbidcur", reader)

          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          prebid = prebidAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          renderingControl = renderingControlAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has only bits 0 to 6 clear, meaning all seven keys were read. If only bidid and
    // dspid arrive, mask0 is -1 with bits 0 and 2 cleared, which is 0xfffffffa, so the reflective
    // path runs.
    result0 = if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      RtbResponseBody.SeatBid.Bid.Ext(
          bidId = bidId,
          bidType = bidType as Int,
          dspId = dspId as Int,
          origBidCPM = origBidCpm,
          origBidCur = origBidCur as String,
          prebid = prebid,
          renderingControl = renderingControl
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor instead.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RtbResponseBody.SeatBid.Bid.Ext> =
          this.constructorRef ?:
              RtbResponseBody.SeatBid.Bid.Ext::class.java.getDeclaredConstructor(String::class.java,
                  Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Double::class.javaObjectType,
                  String::class.java, RtbResponseBody.SeatBid.Bid.Ext.Prebid::class.java, Map::class.java,
                  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                  .also { this.constructorRef = it }
      // Arguments follow the getDeclaredConstructor type list, with mask0 as the trailing int
      // before the null marker. Its set bits ask the constructor for the defaults of the keys that
      // were absent.
      localConstructor.newInstance(
          /* 0 bidId */ bidId,
          /* 1 bidType */ bidType,
          /* 2 dspId */ dspId,
          /* 3 origBidCpm */ origBidCpm,
          /* 4 origBidCur */ origBidCur,
          /* 5 prebid */ prebid,
          /* 6 renderingControl */ renderingControl,
          /* 7 mask0 */ mask0,
          /* 8 DefaultConstructorMarker */ null
      )
    }
    return result0
  }

  override fun toJson(writer: JsonWriter, value_: RtbResponseBody.SeatBid.Bid.Ext?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Each property is written under the JSON key that options expects at the same index, so
    // fromJson reads this output back through the same branches.
    writer.beginObject()
    writer.name("bidid")
    bidIdAdapter.toJson(writer, value_.bidId)
    writer.name("bidtype")
    intAdapter.toJson(writer, value_.bidType)
    writer.name("dspid")
    intAdapter.toJson(writer, value_.dspId)
    writer.name("origbidcpm")
    origBidCpmAdapter.toJson(writer, value_.origBidCPM)
    writer.name("origbidcur")
    origBidCurAdapter.toJson(writer, value_.origBidCur)
    writer.name("prebid")
    prebidAdapter.toJson(writer, value_.prebid)
    writer.name("rC")
    renderingControlAdapter.toJson(writer, value_.renderingControl)
    writer.endObject()
  }

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid.Bid.Ext").append(')') }
}
