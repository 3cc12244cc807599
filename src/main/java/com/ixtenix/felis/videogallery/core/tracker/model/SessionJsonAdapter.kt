/*
 * Converts Session objects to and from JSON objects through Moshi. fromJson reads the six keys by
 * index and clears one bit in mask for each constructor parameter it finds. It then calls the
 * Session constructor directly, or, when any parameter was absent, calls a defaults constructor
 * found by reflection and cached in sessionConstructor. elapsedTime is not a constructor argument,
 * so it is assigned after construction. toJson writes all six keys in a fixed order, using the
 * same string, set and long adapters that reading uses.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SessionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Session>() {
  /**
   * The order of this list fixes the indices that selectName returns, from source at 0 to
   * elapsedTime at 5, so reordering it means reordering the when branches to match.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "source",
      "url",
      "uniqueVideos",
      "completedVideos",
      "totalPlayTime",
      "elapsedTime",
    )

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter<String>(
      String::class.java,
      emptySet(),
      "source",
    )

  private val uniqueVideosAdapter: JsonAdapter<Set<String>> =
    moshi.adapter<Set<String>>(
      Types.newParameterizedType(
        Set::class.java,
        String::class.java,
      ),
      emptySet(),
      "uniqueVideos",
    )

  /**
   * One long adapter serves completedVideos, totalPlayTime and elapsedTime in both directions.
   */
  private val longAdapter: JsonAdapter<Long> =
    moshi.adapter<Long>(
      Long::class.javaPrimitiveType,
      emptySet(),
      "completedVideos",
    )

  @Volatile
  private var sessionConstructor: Constructor<Session>? = null

  override fun fromJson(reader: JsonReader): Session {
    var uniqueVideos: Set<String>? = null

    var url: String? = null
    var totalPlayTime: Long = 0L
    var elapsedTime: Long? = null
    // All 32 bits start set. Branches 0 to 4 clear bits 0 to 4, so a bit still set at the end
    // means that constructor parameter was absent and takes its default.
    var mask = 0xffffffff.toInt()
    var source: String? = null

    var completedVideos: Long = 0L
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields never fail the
          // read.
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          source = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          url = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          uniqueVideos =
            uniqueVideosAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull(
                "uniqueVideos",
                "uniqueVideos",
                reader,
              )
          mask = mask and 0xfffffffb.toInt()
        }

        3 -> {
          completedVideos =
            longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull(
                "completedVideos",
                "completedVideos",
                reader,
              )
          mask = mask and 0xfffffff7.toInt()
        }

        4 -> {
          totalPlayTime =
            longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("totalPlayTime", "totalPlayTime", reader)
          mask = mask and 0xffffffef.toInt()
        }

        5 -> {
          // This branch clears no bit because elapsedTime is not a constructor parameter. The
          // value stays null when the key is absent.
          elapsedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
        }
      }
    }
    reader.endObject()
    val localUniqueVideos = uniqueVideos
    // 0xffffffe0 is the mask with the low five bits cleared, meaning all five constructor
    // parameters were present. For example, JSON without url leaves bit 1 set, giving mask
    // 0xffffffe2, so the reflective path runs.
    return if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Session(
        source = source,
        url = url,
        uniqueVideos = localUniqueVideos as MutableSet<String>,
        completedVideos = completedVideos,
        totalPlayTime = totalPlayTime,
      )
    } else {
      // The looked-up signature is the five parameters followed by the int mask and the marker
      // type; the marker argument is passed as null.
      val localConstructor: Constructor<Session> =
        this.sessionConstructor
          ?: Session::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Set::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { this.sessionConstructor = it }
      localConstructor.newInstance(
        source,
        url,
        uniqueVideos,
        completedVideos,
        totalPlayTime,
        mask,
        null,
      )
    }.apply {
      // A value read from JSON replaces the one set during construction; otherwise the object
      // keeps its own.
      this.elapsedTime = elapsedTime ?: this.elapsedTime
    }
  }

  override fun toJson(
    writer: JsonWriter,
    value: Session?,
  ) {
    // A null value is rejected here, so callers that need to write null must wrap the adapter with
    // nullSafe().
    var value_ =
      value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("uniqueVideos")
    uniqueVideosAdapter.toJson(writer, value_.uniqueVideos)
    writer.name("completedVideos")
    longAdapter.toJson(writer, value_.completedVideos)
    writer.name("totalPlayTime")
    longAdapter.toJson(writer, value_.totalPlayTime)
    writer.name("elapsedTime")
    longAdapter.toJson(writer, value_.elapsedTime)
    writer.endObject()
  }

  override fun toString(): String =
    buildString(29) {
      append("GeneratedJsonAdapter(").append("Session").append(')')
    }
}
