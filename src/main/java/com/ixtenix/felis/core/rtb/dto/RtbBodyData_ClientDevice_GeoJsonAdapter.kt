/*
 * Converts a JSON object holding a single required "country" string to and from
 * RtbBodyData.ClientDevice.Geo. The field has no default, so no bit mask or reflective constructor
 * is needed: fromJson reads the key, skips any others and builds the object directly.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RtbBodyData_ClientDevice_GeoJsonAdapter(moshi: Moshi) :
    JsonAdapter<RtbBodyData.ClientDevice.Geo>() {

  private val options: JsonReader.Options = JsonReader.Options.of("country")

  private val countryAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "country")

  override fun fromJson(reader: JsonReader): RtbBodyData.ClientDevice.Geo {
    var country: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for country throws here; a missing key throws missingProperty once the
        // object closes.
        0 -> country = countryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RtbBodyData.ClientDevice.Geo(country = country ?: throw Util.missingProperty("country", "country", reader))
  }

  override fun toJson(writer: JsonWriter, value_: RtbBodyData.ClientDevice.Geo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    countryAdapter.toJson(writer, value_.country)
    writer.endObject()
  }

  override fun toString(): String {
    // Capacity 50 is the exact length: 21 prefix characters, 28 for the type name and the closing
    // parenthesis.
    return StringBuilder(50)
        .append("GeneratedJsonAdapter(")
        .append("RtbBodyData.ClientDevice.Geo")
        .append(')')
        .toString()
  }
}
