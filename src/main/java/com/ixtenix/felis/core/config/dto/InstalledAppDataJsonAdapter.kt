/*
 * Reads and writes InstalledAppData as a JSON object with keys "id" and "b". fromJson walks the
 * object once and skips unknown keys. It requires "id" to be present and non-null, while "b" may
 * be missing or null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class InstalledAppDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<InstalledAppData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "b")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val buildNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "buildName")

  public override fun fromJson(reader: JsonReader): InstalledAppData {
    var id: String? = null
    var buildName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null "id" fails here at once; an absent one fails after the loop through
          // missingProperty.
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          buildName = buildNameAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value leaves the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return InstalledAppData(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        buildName = buildName
    )
  }

  /**
   * Both keys are always written; a null build name is dropped unless the writer serializes nulls.
   */
  public override fun toJson(writer: JsonWriter, value: InstalledAppData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("b")
    buildNameAdapter.toJson(writer, value.buildName)
    writer.endObject()
  }

  /**
   * 38 is 21 for "GeneratedJsonAdapter(" plus 16 for "InstalledAppData" plus 1 for ")".
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("InstalledAppData").append(')') }
}
