/*
 * Converts ZenvaRioData to and from a JSON object with the keys "aGTs" and "ms". The list elements
 * go through the adapters Moshi supplies for AgeGroupTypeData and ZenvaRioModeData, which are
 * obtained from parameterized List types. fromJson requires "aGTs" to be present and non-null,
 * accepts a missing or null "ms" and skips any other key. toJson writes both keys.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ZenvaRioDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ZenvaRioData>() {
  /**
   * ZenvaRioData has no defaults, so no mask is kept and the constructor is called directly.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("aGTs", "ms")

  /**
   * The parameterized List type makes Moshi return a list adapter that passes each element through
   * the AgeGroupTypeData adapter; an empty JSON array becomes an empty list.
   */
  private val ageGroupTypesAdapter: JsonAdapter<List<AgeGroupTypeData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AgeGroupTypeData::class.java),
      emptySet(), "ageGroupTypes")

  private val modesAdapter: JsonAdapter<List<ZenvaRioModeData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ZenvaRioModeData::class.java),
      emptySet(), "modes")

  override fun fromJson(reader: JsonReader): ZenvaRioData {
    var ageGroupTypes: List<AgeGroupTypeData>? = null
    var modes: List<ZenvaRioModeData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws unexpectedNull, while an absent key throws missingProperty when
        // the object is built.
        0 -> ageGroupTypes = ageGroupTypesAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ageGroupTypes", "aGTs", reader)
        // Nullable, so a null or missing "ms" leaves modes null; a repeated key overwrites the
        // earlier value.
        1 -> modes = modesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ZenvaRioData(
        ageGroupTypes = ageGroupTypes ?: throw Util.missingProperty("ageGroupTypes", "aGTs", reader),
        modes = modes
    )
  }

  override fun toJson(writer: JsonWriter, value: ZenvaRioData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aGTs")
    ageGroupTypesAdapter.toJson(writer, value.ageGroupTypes)
    writer.name("ms")
    // A null modes value is handed to the adapter; whether "ms": null is emitted depends on the
    // writer's serializeNulls setting.
    modesAdapter.toJson(writer, value.modes)
    writer.endObject()
  }

  /**
   * Capacity 39 = 21 + 17 ("ZenvaRioData") + 1.
   */
  override fun toString(): String = StringBuilder(39)
      .append("GeneratedJsonAdapter(").append("ZenvaRioData").append(')')
      .toString()
}
