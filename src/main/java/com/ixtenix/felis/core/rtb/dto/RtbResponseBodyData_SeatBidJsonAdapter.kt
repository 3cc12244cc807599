/*
 * Converts RtbResponseBodyData.SeatBid, a list of bids plus a seat string, to and from JSON with
 * Moshi. fromJson reads the two keys and tracks which appeared in a bit mask. If both appeared, it
 * calls the primary constructor; otherwise it calls a reflective default-arguments constructor
 * cached in constructorRef. toJson writes both keys unconditionally.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class RtbResponseBodyData_SeatBidJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBodyData.SeatBid>() {
  /**
   * The branch numbers in fromJson and the mask bits follow this order: bit 0 for "bid" and bit 1
   * for "seat".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bid", "seat")

  private val listOfBidAdapter: JsonAdapter<List<RtbResponseBodyData.SeatBid.Bid>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RtbResponseBodyData.SeatBid.Bid::class.java), emptySet(), "bid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "seat")

  @Volatile
  private var constructorRef: Constructor<RtbResponseBodyData.SeatBid>? = null

  /**
   * Capacity 49 is 21 prefix characters, 27 type-name characters and one parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RtbResponseBodyData.SeatBid").append(')') }

  override fun fromJson(reader: JsonReader): RtbResponseBodyData.SeatBid {
    var bid: List<RtbResponseBodyData.SeatBid.Bid>? = null
    var seat: String? = null
    // Starts fully set. Reading "bid" clears bit 0 and reading "seat" clears bit 1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Both properties are non-null. An explicit JSON null throws a JsonDataException, while
          // an absent key leaves its bit set so the default applies.
          bid = listOfBidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bid", "bid",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          seat = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seat", "seat",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a body with only "bid" gives 0xfffffffe. Bit 1 is still set, so seat falls to the
    // default path.
    if (mask0 == 0xfffffffc.toInt()) {
      // Every property was read, so the primary constructor can be called directly.
      return RtbResponseBodyData.SeatBid(
          bid = bid as List<RtbResponseBodyData.SeatBid.Bid>,
          seat = seat as String
      )
    } else {
      // Missing properties take their defaults through the synthetic default-arguments constructor.
      val localConstructor: Constructor<RtbResponseBodyData.SeatBid> = this.constructorRef
          ?: RtbResponseBodyData.SeatBid::class.java.getDeclaredConstructor(List::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // bid or seat may be null here only when its bit is set, in which case the constructor
      // ignores it and uses the declared default.
      return localConstructor.newInstance(
          bid,
          seat,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RtbResponseBodyData.SeatBid?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes "bid" and then "seat". Both are non-null properties, so no null handling is needed
    // inside the object.
    writer.beginObject()
    writer.name("bid")
    listOfBidAdapter.toJson(writer, value.bid)
    writer.name("seat")
    stringAdapter.toJson(writer, value.seat)
    writer.endObject()
  }
}
