/*
 * Converts the Ext object of a bid to and from JSON, reading keys in any order and writing all
 * seven back in one fixed order. fromJson tracks in a bit mask which of the seven keys appeared.
 * When all seven appeared, it calls the constructor directly; otherwise it looks up the defaults
 * constructor by reflection once and caches it in extConstructor. It then passes the mask so
 * absent properties take their defaults. The key "rC" maps to renderingControl, which is read as a
 * map of arbitrary JSON values.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RtbResponseBodyData_SeatBid_Bid_ExtJsonAdapter(moshi: Moshi) :
  JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext>() {
  /**
   * selectName returns positions in this list, and the when branches in fromJson match them one
   * for one, so the order here must not change on its own.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bidid", "bidtype", "dspid",
      "origbidcpm", "origbidcur", "prebid", "rC")

  private val bidIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bidId")

  /**
   * Used for both bidtype and dspid, and fromJson rejects a null value for either.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "bidType")

  private val origBidCpmAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "origBidCPM")

  private val origBidCurAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "origBidCur")

  private val prebidAdapter: JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid> = moshi.adapter(RtbResponseBodyData.SeatBid.Bid.Ext.Prebid::class.java,
      emptySet(), "prebid")

  /**
   * Typed as Map<String, Any>, so nested rC values keep whatever shape Moshi reads them into, such
   * as maps, lists, strings, numbers or booleans.
   */
  private val renderingControlAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java), emptySet(), "renderingControl")

  @Volatile
  private var extConstructor: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext>? = null

  public override fun fromJson(reader: JsonReader): RtbResponseBodyData.SeatBid.Bid.Ext? {
    var bidId: String? = null
    // bidType and dspId start at 0 because they fill primitive int slots of the defaults
    // constructor when absent, and their set mask bits make the constructor ignore that 0.
    var bidType: Int? = 0
    var dspId: Int? = 0
    var origBidCpm: Double? = null
    var origBidCur: String? = null
    var prebid: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid? = null
    var renderingControl: Map<String, Any>? = null
    // One bit per options index, 0 through 6, cleared when that key is read, even if its value is
    // null.
    var mask0 = -1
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
          bidType = intAdapter.fromJson(reader)
          if (bidType == null) {
            // A null value here is an error naming both the property and the key, while a missing
            // bidtype key leaves bit 1 set and the default is used.
            throw Util.unexpectedNull("bidType", "bidtype", reader)
          }

          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          dspId = intAdapter.fromJson(reader)
          if (dspId == null) {
            throw Util.unexpectedNull("dspId", "dspid", reader)
          }

          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          origBidCpm = origBidCpmAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          origBidCur = origBidCurAdapter.fromJson(reader)
          if (origBidCur == null) {
            throw Util.unexpectedNull("origBidCur", "origbidcur", reader)
          }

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
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with bits 0 to 6 cleared. For example, JSON with only "bidtype" and
    // "origbidcur" clears bits 1 and 4, which gives 0xffffffed, so the reflective branch fills the
    // other five properties from their defaults.
    if (mask0 == 0xffffff80.toInt()) {
      // Every property was read, so the primary constructor can be called directly
      return RtbResponseBodyData.SeatBid.Bid.Ext(
          bidId = bidId,
          bidType = bidType!!,
          dspId = dspId!!,
          origBidCPM = origBidCpm,
          origBidCur = origBidCur as String,
          prebid = prebid,
          renderingControl = renderingControl
      )
    } else {
      // Missing properties are filled in by the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext> =
          this.extConstructor ?: RtbResponseBodyData.SeatBid.Bid.Ext::class.java.getDeclaredConstructor(
          String::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Double::class.javaObjectType,
          String::class.java,
          RtbResponseBodyData.SeatBid.Bid.Ext.Prebid::class.java,
          Map::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also {
          // The lookup lists the seven property types, one int for the mask and the marker type;
          // origBidCPM uses the boxed Double class because it is nullable, while bidType and dspId
          // use primitive int.
          this.extConstructor = it
        }
      // The arguments follow the lookup order, with mask0 and a null marker at the end.
      val result = localConstructor.newInstance(
          bidId,
          bidType,
          dspId,
          origBidCpm,
          origBidCur,
          prebid,
          renderingControl,
          mask0,
          null
      )
      return result
    }
  }

  /**
   * Writes all seven keys, and nullable properties such as bidId, prebid and renderingControl go
   * to their adapters as null when unset.
   */
  public override fun toJson(writer: JsonWriter, `value`: RtbResponseBodyData.SeatBid.Bid.Ext?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("bidid")
    bidIdAdapter.toJson(writer, `value`.bidId)
    writer.name("bidtype")
    intAdapter.toJson(writer, `value`.bidType)
    writer.name("dspid")
    intAdapter.toJson(writer, `value`.dspId)
    writer.name("origbidcpm")
    origBidCpmAdapter.toJson(writer, `value`.origBidCPM)
    writer.name("origbidcur")
    origBidCurAdapter.toJson(writer, `value`.origBidCur)
    writer.name("prebid")
    prebidAdapter.toJson(writer, `value`.prebid)
    writer.name("rC")
    renderingControlAdapter.toJson(writer, `value`.renderingControl)
    writer.endObject()
  }

  /**
   * Capacity 57 is 21 characters for "GeneratedJsonAdapter(", 35 for the type name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("RtbResponseBodyData.SeatBid.Bid.Ext").append(')')
  }
}
