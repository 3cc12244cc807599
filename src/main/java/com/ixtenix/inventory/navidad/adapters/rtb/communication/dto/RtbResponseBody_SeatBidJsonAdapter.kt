/*
 * Converts the JSON object for one seat's bids to and from RtbResponseBody.SeatBid. fromJson
 * matches each key against options and hands its value to bidAdapter or seatAdapter. It records
 * which keys it saw in a bit mask, and that mask picks between the plain constructor and a cached
 * reflective defaults constructor. toJson writes both properties back under the same key names.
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
public class RtbResponseBody_SeatBidJsonAdapter(moshi: Moshi) :
    JsonAdapter<RtbResponseBody.SeatBid>() {
  /**
   * The index order here must match the when branches in fromJson: selectName returns 0 for "bid",
   * 1 for "seat" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bid", "seat")


  private val bidAdapter: JsonAdapter<List<RtbResponseBody.SeatBid.Bid>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,

          RtbResponseBody.SeatBid.Bid::class.java),

          emptySet(), "bid")

  private val seatAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "seat")

  @Volatile
  private var constructorRef: Constructor<RtbResponseBody.SeatBid>? = null


  override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid {
    var result0: RtbResponseBody.SeatBid? = null
    // Bit 0 stands for bid and bit 1 for seat. Starting at -1 marks both as missing, and reading a
    // key clears its bit.
    var mask0 = -1
    var bid0: List<RtbResponseBody.SeatBid.Bid>? = null
    var seat0: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for bid throws instead of being stored, so bid0 is null only when the key
          // is absent.
          bid0 = bidAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bid", "bid", reader)

          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          seat0 = seatAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("seat", "seat", reader)

          mask0 = mask0 and 0x00000002.inv()
        }
      }
    }
    reader.endObject()
    // Seeing both keys clears bits 0 and 1, giving 0xfffffffc. The casts then cannot fail, because
    // both values passed the null checks above.
    result0 = if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      RtbResponseBody.SeatBid(
          bid = bid0 as List<RtbResponseBody.SeatBid.Bid>,
          seat = seat0 as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor instead.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RtbResponseBody.SeatBid> =
          this.constructorRef ?:
              RtbResponseBody.SeatBid::class.java.getDeclaredConstructor(List::class.java,
                  String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                  .also { this.constructorRef = it }
      // mask0 goes in as the extra int argument, where a set bit asks for that parameter's
      // default. For example, if only bid is present, mask0 is 0xfffffffd, and bit 1 requests the
      // default for seat instead of the null in seat0.
      localConstructor.newInstance(
          /* 0 bid */ bid0,
          /* 1 seat */ seat0,
          /* 2 mask0 */ mask0,
          /* 3 DefaultConstructorMarker */ null
      )
    }
    return result0
  }

  override fun toJson(writer: JsonWriter, value_: RtbResponseBody.SeatBid?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Keys are written with the same spellings that options reads, so fromJson can match this
    // output by the same indices.
    writer.beginObject()
    writer.name("bid")
    bidAdapter.toJson(writer, value_.bid)
    writer.name("seat")
    seatAdapter.toJson(writer, value_.seat)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid").append(')') }
}
