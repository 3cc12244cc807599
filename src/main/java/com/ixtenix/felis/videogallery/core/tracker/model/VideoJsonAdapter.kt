/*
 * Converts Video objects to and from JSON objects with seven keys, using Moshi's reader and writer
 * and one delegate adapter per field type. fromJson records which keys were present in a bitmask.
 * When every key was read, it calls the Video constructor directly. Otherwise it calls a reflected
 * defaults constructor, which fills in the absent fields and the parameters that are never read
 * from JSON. toJson writes all seven keys in a fixed order, and the reflected constructor is
 * looked up on first need and kept in a field.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VideoJsonAdapter(moshi: Moshi) : JsonAdapter<Video>() {
  /**
   * selectName returns the index of a name in this list, and the when branches in fromJson match
   * on that index. Reordering the names means reordering the branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "duration",
      "secondsWatched", "maxPointsSeen", "playEventSent", "finishEventSent", "completeEventSent")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "duration")

  private val intSetAdapter: JsonAdapter<Set<Int>> = moshi.adapter(Types.newParameterizedType(Set::class.java,
      Int::class.javaObjectType), emptySet(), "maxPointsSeen")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "playEventSent")

  @Volatile
  private var constructorRef: Constructor<Video>? = null

  override fun fromJson(reader: JsonReader): Video {
    var id: String? = null
    // These starting values are placeholders: when a key is absent, its mask bit stays set and the
    // defaults constructor ignores the value passed for it.
    var duration: Long? = 0L
    var secondsWatched: Long? = 0L
    var maxPointsSeen: Set<Int>? = null
    var playEventSent: Boolean? = false
    var finishEventSent: Boolean? = false
    var completeEventSent: Boolean? = false
    // Starts with every bit set, and each key read clears its bit: 1 for id, then 2, 4 and 8 for
    // the next three keys, then 0x100, 0x200 and 0x400 for the booleans. A repeated key overwrites
    // the value and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Unlike the other keys, a JSON null for id is kept rather than rejected.
          id = idAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          secondsWatched = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "secondsWatched", "secondsWatched", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          maxPointsSeen = intSetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxPointsSeen", "maxPointsSeen", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          playEventSent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "playEventSent", "playEventSent", reader)
          mask0 = mask0 and 0x100.inv()
        }
        5 -> {
          finishEventSent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "finishEventSent", "finishEventSent", reader)
          mask0 = mask0 and 0x200.inv()
        }
        6 -> {
          completeEventSent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "completeEventSent", "completeEventSent", reader)
          mask0 = mask0 and 0x400.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFF8F0 has bits 0-3 and 8-10 clear, so it matches only when all seven keys were read.
    // For example, if duration is missing, bit 2 stays set, the mask is 0xFFFFF8F2, and the
    // reflective path runs.
    if (mask0 == 0xFFFFF8F0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Video(
          videoId = id,
          duration = duration!!,
          secondsWatched = secondsWatched!!,
          maxPointsSeen = maxPointsSeen as MutableSet<Int>,
          playEventSent = playEventSent!!,
          finishEventSent = finishEventSent!!,
          completeEventSent = completeEventSent!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Video> = this.constructorRef ?:
          Video::class.java.getDeclaredConstructor(String::class.java, Long::class.java,
          Long::class.java, Set::class.java, Long::class.java, String::class.java,
          VideoGalleryTracker.PlaySource::class.java, String::class.java, Boolean::class.java, Boolean::class.java,
          Boolean::class.java, Boolean::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the constructor signature looked up above. The four slots after
      // maxPointsSeen and the fourth boolean get placeholders, and because bits 4-7 and 11 are
      // never cleared, the constructor uses its defaults for them. The final null fills the marker
      // parameter.
      return localConstructor.newInstance(id, duration, secondsWatched, maxPointsSeen, 0L,
          null, null, null, playEventSent, finishEventSent, completeEventSent, false, mask0, null)
    }
  }

  /**
   * A null value is rejected, so writing a nullable value needs the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: Video?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.videoId)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("secondsWatched")
    longAdapter.toJson(writer, value_.secondsWatched)
    writer.name("maxPointsSeen")
    intSetAdapter.toJson(writer, value_.maxPointsSeen)
    writer.name("playEventSent")
    booleanAdapter.toJson(writer, value_.playEventSent)
    writer.name("finishEventSent")
    booleanAdapter.toJson(writer, value_.finishEventSent)
    writer.name("completeEventSent")
    booleanAdapter.toJson(writer, value_.completeEventSent)
    writer.endObject()
  }

  /**
   * The capacity 27 is exactly the length of the text built here, GeneratedJsonAdapter(Video).
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Video").append(')')
    }
}
