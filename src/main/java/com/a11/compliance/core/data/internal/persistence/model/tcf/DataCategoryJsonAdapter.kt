/*
 * Converts DataCategory to and from JSON objects with Moshi. fromJson reads the object's names in
 * any order and hands each known one to its field adapter, skipping the rest. It records in a bit
 * mask which defaulted parameters it saw. After the object closes, it calls either the primary
 * constructor or Kotlin's default-argument constructor, which it looks up once by reflection and
 * caches. toJson writes the three fields in a fixed order.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class DataCategoryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DataCategory>() {
  /**
   * selectName returns the index in this order: 0 for id, 1 for name, 2 for description, matching
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "description")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "description")

  @Volatile
  private var constructorRef: Constructor<DataCategory>? = null

  /**
   * The capacity of 34 is exactly the length of "GeneratedJsonAdapter(DataCategory)", which is 21
   * + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("DataCategory").append(')')
    }

  override fun fromJson(reader: JsonReader): DataCategory {
    var id: Int? = null
    var name: String? = null
    var description: String? = null
    // All bits set means every defaulted parameter is still unset. Only description, at parameter
    // index 2, has a default, so bit 0x4 is the only one ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> {
          description = descriptionAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so description is taken as given instead
          // of defaulted.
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
    // This equals 0xfffffffb only when description appeared. A missing id or name throws
    // missingProperty here, after the whole object has been read.
    if (mask0 == 0xfffffffb.toInt()) {
      return DataCategory(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          description = description
      )
    } else {
      // For example, {"id":1,"name":"x"} leaves mask0 at -1, so the default-argument constructor
      // gets bit 0x4 set and fills description with null. The lookup is cached in a volatile
      // field, so concurrent first calls may each reflect, but they store the same constructor.
      val localConstructor = this.constructorRef ?:
          DataCategory::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          description,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DataCategory?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("description")
    descriptionAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
