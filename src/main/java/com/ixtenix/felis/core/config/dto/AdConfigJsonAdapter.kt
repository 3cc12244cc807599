/*
 * Reads and writes AdConfig JSON with Moshi, mapping the five short keys to properties through
 * list, integer and transition-list adapters. fromJson records each key it meets by clearing a bit
 * in a mask. When every key appeared it calls the plain constructor; otherwise it calls a
 * reflectively found defaults constructor that receives the mask and fills the missing properties
 * with their defaults. That constructor is looked up lazily and kept in a volatile field. toJson
 * writes every key, nulls included.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class AdConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdConfig>() {
  /**
   * Name order here fixes the index used in fromJson and the mask bit: index n clears bit 1 shl n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("iTs", "iPTs", "fIPT", "fIPSS",
      "iSTs")

  /**
   * Shared by both integer-list properties, iTs and iPTs.
   */
  private val listIntegerAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "interstitialTimeoutsSecs")

  private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "interstitialInitialSilenceTimeSecs")

  private val listTransitionAdapter: JsonAdapter<List<Transition>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Transition::class.java),
      emptySet(), "validTransitionList")

  /**
   * Filled on the first read that lacks a key; volatile makes the stored constructor visible to
   * other threads.
   */
  @Volatile
  private var cachedConstructor: Constructor<AdConfig>? = null

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  public override fun fromJson(reader: JsonReader): AdConfig? {
    var result: AdConfig? = null
    // Each cleared bit marks a property read from the JSON; set bits take their default value.
    var mask0 = -1
    var interstitialTimeoutsSecs: List<Int>? = null
    var interstitialPreloadTimeoutsSecs: List<Int>? = null
    var interstitialInitialSilenceTimeSecs: Int? = null
    var interstitialInitialSilenceSessions: Int? = null
    var validTransitionList: List<Transition>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here still clears the bit, so the property counts as present and is set to
          // null.
          interstitialTimeoutsSecs = listIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          interstitialPreloadTimeoutsSecs = listIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          interstitialInitialSilenceTimeSecs = nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          interstitialInitialSilenceSessions = nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          validTransitionList = listTransitionAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the low five bits cleared, meaning all five keys were seen; if only
    // "fIPT" is missing, bit 2 stays set, the mask is 0xffffffe4 and the else branch runs.
    if (mask0 == 0xffffffe0.toInt()) {
      result = AdConfig(
          interstitialTimeoutsSecs = interstitialTimeoutsSecs,
          interstitialPreloadTimeoutsSecs = interstitialPreloadTimeoutsSecs,
          interstitialInitialSilenceTimeSecs = interstitialInitialSilenceTimeSecs,
          interstitialInitialSilenceSessions = interstitialInitialSilenceSessions,
          validTransitionList = validTransitionList
      )
    } else {
      val localConstructor: Constructor<AdConfig>? = cachedConstructor
      result = if (localConstructor == null) {
        // The Kotlin defaults constructor takes the five properties, then the int mask, then a
        // marker argument passed as null.
        val constructorLocal = AdConfig::class.java.getDeclaredConstructor(List::class.java,
            List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = constructorLocal
        constructorLocal
      } else {
        localConstructor
      }.newInstance(
          interstitialTimeoutsSecs,
          interstitialPreloadTimeoutsSecs,
          interstitialInitialSilenceTimeSecs,
          interstitialInitialSilenceSessions,
          validTransitionList,
          mask0,
          null
      )
    }
    return result
  }

  /**
   * Null properties are written as JSON null, not omitted.
   */
  public override fun toJson(writer: JsonWriter, value_: AdConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iTs")
    listIntegerAdapter.toJson(writer, value_.interstitialTimeoutsSecs)
    writer.name("iPTs")
    listIntegerAdapter.toJson(writer, value_.interstitialPreloadTimeoutsSecs)
    writer.name("fIPT")
    nullableIntegerAdapter.toJson(writer, value_.interstitialInitialSilenceTimeSecs)
    writer.name("fIPSS")
    nullableIntegerAdapter.toJson(writer, value_.interstitialInitialSilenceSessions)
    writer.name("iSTs")
    listTransitionAdapter.toJson(writer, value_.validTransitionList)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("AdConfig").append(')') }
}
