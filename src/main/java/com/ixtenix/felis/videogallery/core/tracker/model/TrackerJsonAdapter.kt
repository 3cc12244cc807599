/*
 * Reads and writes a Tracker as a JSON object whose only key is elapsedTime. fromJson clears bit 0
 * of mask when the key is present. If so it calls the constructor directly; otherwise it calls a
 * reflective defaults constructor, cached in sessionConstructor, which fills in the default.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TrackerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Tracker>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "elapsedTime",
    )

  private val longAdapter: JsonAdapter<Long> =
    moshi.adapter<Long>(
      Long::class.javaPrimitiveType,
      emptySet(),
      "elapsedTime",
    )

  @Volatile
  private var sessionConstructor: Constructor<Tracker>? = null

  override fun fromJson(reader: JsonReader): Tracker {
    var elapsedTime = 0L
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          // Unknown keys and their values are skipped.
          reader.skipValue()
        }

        0 -> {
          // An explicit null fails with an error that names the key, rather than falling back to
          // the default.
          elapsedTime =
            longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull(
                "elapsedTime",
                "elapsedTime",
                reader,
              )
          mask = mask and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()

    // 0xfffffffe means bit 0 was cleared, so elapsedTime was present. For {} the mask stays
    // 0xffffffff and the reflective path supplies the default of 0.
    return if (mask == 0xfffffffe.toInt()) {
      Tracker(
        elapsedTime = elapsedTime,
      )
    } else {
      // The constructor is cached after the first miss. The trailing null argument fills the
      // marker parameter.
      val localConstructor: Constructor<Tracker> =
        this.sessionConstructor
          ?: Tracker::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { this.sessionConstructor = it }
      localConstructor.newInstance(
        elapsedTime,
        mask,
        null,
      )
    }
  }

  override fun toJson(
    writer: JsonWriter,
    value: Tracker?,
  ) {
    // A null value is rejected; wrap the adapter with nullSafe() to write null.
    val value =
      value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("elapsedTime")
    longAdapter.toJson(writer, value.elapsedTime)
    writer.endObject()
  }

  override fun toString(): String =
    buildString(29) {
      append("GeneratedJsonAdapter(").append("Tracker").append(')')
    }
}
