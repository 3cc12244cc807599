/*
 * Reads and writes the Meta object of the Prebid extension with Moshi; its only property,
 * adapterCode, appears in JSON under the lowercase name adaptercode. fromJson rejects JSON null
 * for that name, records its presence in bit 1 of a mask and skips unknown members. The mask then
 * selects the direct constructor or a cached reflective one that uses the declared default when
 * adaptercode is missing. toJson writes the single name back.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_MetaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Meta>() {

  /**
   * Matching is on the exact name adaptercode, so a member spelled adapterCode falls to the
   * unknown-name branch and is skipped.
   */
  val options: JsonReader.Options = JsonReader.Options.of("adaptercode")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adapterCode")

  @Volatile
  var constructorRef: Constructor<Meta>? = null

  override fun fromJson(reader: JsonReader): Meta {
    var adapterCode: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null value throws here, naming both the property and the JSON name, so adapterCode
          // never holds null once its bit is cleared.
          adapterCode = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("adapterCode", "adaptercode", reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with bit 1 cleared, so the direct call only happens when adaptercode was
    // read, and the !! cannot fail because a null value has already thrown.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Meta(adapterCode!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
          Meta::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // adapterCode is null here, and the set bit 1 in the mask tells the constructor to ignore it
      // and use the default.
      return localConstructor.newInstance(adapterCode, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Meta?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adaptercode")
    stringAdapter.toJson(writer, value.adapterCode)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta").append(')')
  }
}
