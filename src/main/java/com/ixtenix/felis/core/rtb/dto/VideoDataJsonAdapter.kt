/*
 * Converts VideoData to and from JSON, handing each field to a child adapter that Moshi supplies
 * when this adapter is built. fromJson records in a bitmask which fields appeared. If all three
 * appeared, it calls the constructor directly; otherwise it passes the mask so that missing fields
 * keep their declared defaults.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VideoDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoData>() {
  /**
   * The index of each name matches the when branches in fromJson: 0 is mimes, 1 is protocols and 2
   * is w.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mimes",
      "protocols", "w")

  private val mimesAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "mimes")

  private val protocolsAdapter: JsonAdapter<IntArray?> =
      moshi.adapter(IntArray::class.java, emptySet(), "protocols")

  private val widthAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "width")

  /**
   * A volatile cache, so two threads calling at once may each look up the constructor; that only
   * repeats the lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<VideoData>? = null

  override fun fromJson(reader: JsonReader): VideoData {
    var mimes: List<String>? = null
    var protocols: IntArray? = null
    var width: Int? = 0
    // All bits start set, and reading mimes, protocols or w clears bit 0, 1 or 2. Example: with
    // only w present, mask0 ends as 0xfffffffb.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          mimes = mimesAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }

        1 -> {
          protocols = protocolsAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }

        2 -> {
          // An explicit JSON null for w throws here instead of falling back to 0.
          width = widthAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)
          mask0 = mask0 and 4.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are all cleared, so every field was read.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VideoData(
          mimes = mimes,
          protocols = protocols,
          width = width!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor = this.cachedConstructor ?: VideoData::class.java.getDeclaredConstructor(List::class.java,
          IntArray::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          mimes,
          protocols,
          width,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: VideoData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mimes")
    mimesAdapter.toJson(writer, value.mimes)
    writer.name("protocols")
    protocolsAdapter.toJson(writer, value.protocols)
    writer.name("w")
    widthAdapter.toJson(writer, value.width)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("VideoData").append(')')
  }
}
