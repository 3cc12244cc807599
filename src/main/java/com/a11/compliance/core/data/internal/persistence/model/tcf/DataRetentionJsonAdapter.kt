/*
 * Reads and writes DataRetention JSON objects through Moshi. One map adapter serves both purposes
 * and specialPurposes, since both are Map<String, Int>. fromJson collects the fields in any order,
 * skips unknown names and tracks in mask0 which defaulted maps were supplied. Once the object
 * ends, it picks the primary constructor or the cached default-argument constructor. toJson writes
 * all three fields in declaration order.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class DataRetentionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DataRetention>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stdRetention", "purposes",
      "specialPurposes")

  /**
   * The boxed type lets a JSON null come back as null. stdRetention has no default, so an absent
   * name also leaves it null, and no mask bit tracks it.
   */
  private val stdRetentionAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "stdRetention")

  private val purposesAdapter: JsonAdapter<Map<String, Int>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Int::class.javaObjectType), emptySet(), "purposes")

  @Volatile
  private var constructorRef: Constructor<DataRetention>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DataRetention").append(')')
    }

  override fun fromJson(reader: JsonReader): DataRetention {
    var stdRetention: Int? = null
    var purposes: Map<String, Int>? = null
    var specialPurposes: Map<String, Int>? = null
    // Bit 0x2 stands for purposes (parameter 1) and bit 0x4 for specialPurposes (parameter 2). A
    // cleared bit means the JSON supplied that map.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> stdRetention = stdRetentionAdapter.fromJson(reader)
        1 -> {
          purposes = purposesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purposes",
              "purposes", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A null map is rejected here, unlike stdRetention, because the property type is
          // non-null.
          specialPurposes = purposesAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("specialPurposes", "specialPurposes", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 0x2 and 0x4 both cleared, so both maps were read and the casts
    // cannot meet null.
    if (mask0 == 0xfffffff9.toInt()) {
      return DataRetention(
          stdRetention = stdRetention,
          purposes = purposes as Map<String, Int>,
          specialPurposes = specialPurposes as Map<String, Int>
      )
    } else {
      // Example: JSON with only purposes gives mask0 0xfffffffd. Bit 0x4 is still set, so the
      // constructor puts emptyMap() in specialPurposes.
      val localConstructor = this.constructorRef ?:
          DataRetention::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Map::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          stdRetention,
          purposes,
          specialPurposes,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DataRetention?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stdRetention")
    stdRetentionAdapter.toJson(writer, value.stdRetention)
    writer.name("purposes")
    purposesAdapter.toJson(writer, value.purposes)
    writer.name("specialPurposes")
    purposesAdapter.toJson(writer, value.specialPurposes)
    writer.endObject()
  }
}
