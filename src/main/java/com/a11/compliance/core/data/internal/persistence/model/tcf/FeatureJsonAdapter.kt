/*
 * Maps Feature to and from JSON objects through Moshi. fromJson dispatches each known name to its
 * field adapter and skips unknown ones. It clears one mask bit for each defaulted property present
 * and checks the required id and name after the object ends. A fully cleared mask goes to the
 * primary constructor. Otherwise the mask goes to Kotlin's default-argument constructor, which is
 * reflected once and cached in constructorRef. toJson writes the four fields in declaration order.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class FeatureJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Feature>() {
  /**
   * selectName returns indexes 0 to 3 for id, name, description and illustrations, matching the
   * when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "illustrations")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val descriptionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val illustrationsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "illustrations")

  @Volatile
  private var constructorRef: Constructor<Feature>? = null

  /**
   * 29 is the exact length of "GeneratedJsonAdapter(Feature)", which is 21 + 7 + 1.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Feature").append(')')
    }

  override fun fromJson(reader: JsonReader): Feature {
    var id: Int? = null
    var name: String? = null
    var description: String? = null
    var illustrations: List<String>? = null
    // Bit 0x4 tracks description (parameter 2) and bit 0x8 tracks illustrations (parameter 3). id
    // and name have no defaults and need no bits.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> {
          description = descriptionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // A JSON null list is refused because illustrations is non-null. Only an absent name
          // falls back to the empty default.
          illustrations = illustrationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("illustrations", "illustrations", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is -1 with 0x4 and 0x8 cleared, so both defaulted fields appeared and the primary
    // constructor is enough.
    if (mask0 == 0xfffffff3.toInt()) {
      return Feature(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          description = description,
          illustrations = illustrations as List<String>
      )
    } else {
      val localConstructor = this.constructorRef ?:
          Feature::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: {"id":2,"name":"n","description":"d"} leaves mask0 at 0xfffffffb. Bit 0x8 stays
      // set, so illustrations defaults to an empty list. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          description,
          illustrations,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Feature?) {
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
    writer.name("illustrations")
    illustrationsAdapter.toJson(writer, value.illustrations)
    writer.endObject()
  }
}
