/*
 * Converts AnrWatchDogData to and from a JSON object with the keys "t", "a" and "mTLF". fromJson
 * reads the values into locals and clears a mask bit for each defaulted property it meets. If both
 * of those properties were present, it calls the constructor directly. Otherwise it uses a
 * defaults constructor found by reflection and cached in cachedConstructor, so absent properties
 * take the data class defaults. toJson always writes all three keys.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AnrWatchDogDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AnrWatchDogData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("t", "a", "mTLF")

  private val thresholdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "threshold")

  private val actionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "action")

  private val memoryTrimLevelFiltersAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
          emptySet(), "memoryTrimLevelFilters")

  @Volatile
  private var cachedConstructor: Constructor<AnrWatchDogData>? = null

  override fun fromJson(reader: JsonReader): AnrWatchDogData {
    var threshold: Long? = null
    // Starts at 0, like the declared default; when "a" is absent, the defaults constructor applies
    // the default anyway.
    var action: Int = 0
    var memoryTrimLevelFilters: List<Int>? = null
    // Bit 1 tracks "a" and bit 2 tracks "mTLF"; bit 0 belongs to threshold, which has no default,
    // and is never cleared. Reading both keys gives -1 & ~2 & ~4 = -7.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> threshold = thresholdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threshold",
            "t", reader)
        1 -> {
          action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "a", reader)
          // Null out in mask0 bit 2 (2^1 = 0x2).
          mask0 = mask0 and 2.inv()
        }
        // An explicit "mTLF": null still clears bit 2, so null is passed as a value, which here
        // equals the default.
        2 -> {
          memoryTrimLevelFilters = memoryTrimLevelFiltersAdapter.fromJson(reader)
          // Null out in mask0 bit 3 (2^2 = 0x4).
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
    // Example: the input {"t":500,"a":1} leaves mask0 at -3, which is not -7, so the reflective
    // path runs and memoryTrimLevelFilters takes its default.
    if (mask0 == -7)
          return AnrWatchDogData(
              threshold = threshold ?: throw Util.missingProperty("threshold", "t", reader),
              action = action,
              memoryTrimLevelFilters = memoryTrimLevelFilters
          )
    else {
      // The parameter types follow AnrWatchDogData's constructor order (primitive long, primitive
      // int, List), then the Int mask and the marker class.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AnrWatchDogData> = this.cachedConstructor ?:
          AnrWatchDogData::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      if (threshold == null) {
        throw Util.missingProperty("threshold", "t", reader)
      }
      // The set bits in mask0 tell the defaults constructor which parameters to replace with their
      // declared defaults; the trailing null fills the marker slot.
      return localConstructor.newInstance(threshold, action, memoryTrimLevelFilters, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: AnrWatchDogData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("t")
    thresholdAdapter.toJson(writer, value.threshold)
    writer.name("a")
    actionAdapter.toJson(writer, value.action)
    writer.name("mTLF")
    memoryTrimLevelFiltersAdapter.toJson(writer, value.memoryTrimLevelFilters)
    writer.endObject()
  }

  /**
   * Capacity 37 = 21 + 15 ("AnrWatchDogData") + 1.
   */
  override fun toString(): String = StringBuilder(37)
      .append("GeneratedJsonAdapter(").append("AnrWatchDogData").append(')')
      .toString()
}
