/*
 * Converts FinishData to and from a JSON object with Moshi. Reading walks the object's names,
 * matches each against a fixed option table and fills one nullable local per property, then builds
 * the record only after the object closes. Writing emits the same four names in a fixed order.
 * Both directions share one Long adapter taken from the Moshi instance passed to the constructor.
 */
package com.ixtenix.felis.videogallery.core.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

internal class VideoGalleryEvents_Finish_FinishDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<VideoGalleryEvents.Finish.FinishData>() {
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("VideoGalleryEvents.Finish.FinishData").append(')')
    }

  /**
   * Three JSON names differ from their property names: "pre-rolls" fills preRolls, "mid-rolls"
   * fills midRolls and "post-roll" fills postRoll. selectName returns a name's index in this list,
   * or -1 when it is not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pre-rolls", "mid-rolls",
      "post-roll", "uniqueVideoSecondsPlayed")

  /**
   * One adapter serves all four Long fields and is looked up once, when this adapter is built.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "preRolls")

  public override fun fromJson(reader: JsonReader): VideoGalleryEvents.Finish.FinishData {
    // Null marks a property not yet seen; if a name appears twice, the later value overwrites the
    // earlier one.
    var preRolls: Long? = null
    var midRolls: Long? = null
    var postRoll: Long? = null
    var uniqueVideoSecondsPlayed: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws at once instead of being stored, because every property
        // is a non-null Long.
        0 -> preRolls = longAdapter.fromJson(reader) ?: throw
            unexpectedNull("preRolls", "pre-rolls", reader)
        1 -> midRolls = longAdapter.fromJson(reader) ?: throw
            unexpectedNull("midRolls", "mid-rolls", reader)
        2 -> postRoll = longAdapter.fromJson(reader) ?: throw
            unexpectedNull("postRoll", "post-roll", reader)
        3 -> uniqueVideoSecondsPlayed = longAdapter.fromJson(reader) ?: throw
            unexpectedNull("uniqueVideoSecondsPlayed", "uniqueVideoSecondsPlayed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so reading
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A name absent from the object throws here; for example
    // {"pre-rolls":1,"mid-rolls":0,"post-roll":1} fails on uniqueVideoSecondsPlayed.
    return VideoGalleryEvents.Finish.FinishData(
        preRolls = preRolls ?: throw missingProperty("preRolls", "pre-rolls", reader),
        midRolls = midRolls ?: throw missingProperty("midRolls", "mid-rolls", reader),
        postRoll = postRoll ?: throw missingProperty("postRoll", "post-roll", reader),
        uniqueVideoSecondsPlayed = uniqueVideoSecondsPlayed ?: throw
            missingProperty("uniqueVideoSecondsPlayed", "uniqueVideoSecondsPlayed", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VideoGalleryEvents.Finish.FinishData?) {
    // A null record is refused; callers that need null support must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output always carries all four fields in this order, e.g.
    // {"pre-rolls":2,"mid-rolls":1,"post-roll":0,"uniqueVideoSecondsPlayed":340}.
    writer.beginObject()
    writer.name("pre-rolls")
    longAdapter.toJson(writer, value_.preRolls)
    writer.name("mid-rolls")
    longAdapter.toJson(writer, value_.midRolls)
    writer.name("post-roll")
    longAdapter.toJson(writer, value_.postRoll)
    writer.name("uniqueVideoSecondsPlayed")
    longAdapter.toJson(writer, value_.uniqueVideoSecondsPlayed)
    writer.endObject()
  }
}
