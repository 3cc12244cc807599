/*
 * Converts VideoFinishData to and from JSON objects with three keys. fromJson clears one mask bit
 * for each key it reads and rejects explicit nulls. It then builds the object directly when all
 * three keys were present, or otherwise through a cached reflective defaults constructor. toJson
 * always writes all three keys.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VideoFinishDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoFinishData>() {
  /**
   * Indices 0, 1 and 2 returned by selectName follow this order and must match the when branches.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "totalVideoPlayTime",
      "uniqueVideoSecondsPlayed",
      "exitReason",
    )

  /**
   * This adapter serves both long fields.
   */
  private val longAdapter: JsonAdapter<Long> =
    moshi.adapter<Long>(
      Long::class.javaPrimitiveType,
      emptySet(),
      "totalVideoPlayTime",
    )

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter<String>(
      String::class.java,
      emptySet(),
      "exitReason",
    )

  @Volatile
  private var sessionConstructor: Constructor<VideoFinishData>? = null

  override fun fromJson(reader: JsonReader): VideoFinishData {
    var totalVideoPlayTime = 0L
    var uniqueVideoSecondsPlayed = 0L
    // Bits 0, 1 and 2 track totalVideoPlayTime, uniqueVideoSecondsPlayed and exitReason; a bit
    // still set means that key was absent.
    var mask = 0xffffffff.toInt()
    var exitReason: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          totalVideoPlayTime =
            longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("totalVideoPlayTime", "totalVideoPlayTime", reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          uniqueVideoSecondsPlayed =
            longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull(
                "uniqueVideoSecondsPlayed",
                "uniqueVideoSecondsPlayed",
                reader,
              )
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          exitReason =
            stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("exitReason", "exitReason", reader)
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has the low three bits cleared. For example, {"exitReason":"x"} clears only bit
    // 2, giving mask 0xfffffffb, so both play totals take their default of 0 through the
    // reflective path.
    return if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      VideoFinishData(
        totalVideoPlayTime = totalVideoPlayTime,
        uniqueVideoSecondsPlayed = uniqueVideoSecondsPlayed,
        exitReason = exitReason as String,
      )
    } else {
      val localConstructor: Constructor<VideoFinishData> =
        this.sessionConstructor
          ?: VideoFinishData::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { this.sessionConstructor = it }
      // exitReason may be null here. The defaults constructor uses the default for each parameter
      // whose mask bit is still set.
      localConstructor.newInstance(
        totalVideoPlayTime,
        uniqueVideoSecondsPlayed,
        exitReason,
        mask,
        null,
      )
    }
  }

  override fun toJson(
    writer: JsonWriter,
    value: VideoFinishData?,
  ) {
    // A null value is rejected, so callers needing null output must use nullSafe().
    var value_ =
      value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("totalVideoPlayTime")
    longAdapter.toJson(writer, value_.totalVideoPlayTime)
    writer.name("uniqueVideoSecondsPlayed")
    longAdapter.toJson(writer, value_.uniqueVideoSecondsPlayed)
    writer.name("exitReason")
    stringAdapter.toJson(writer, value_.exitReason)
    writer.endObject()
  }

  override fun toString(): String =
    buildString(37) {
      append("GeneratedJsonAdapter(").append("VideoFinishData").append(')')
    }
}
