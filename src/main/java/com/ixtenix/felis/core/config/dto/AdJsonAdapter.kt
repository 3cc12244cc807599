/*
 * Reads and writes Ad JSON with Moshi, passing the nested "aC" object to the AdConfig adapter and
 * the other keys to string and integer adapters. fromJson marks each optional key it meets by
 * clearing a mask bit. "aC" gets no bit because it has no default; it must be present and
 * non-null, or an exception is thrown. With all keys present the plain constructor is used;
 * otherwise a cached defaults constructor receives the mask.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

internal class AdJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Ad>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sTAID", "aC", "iRWT", "vRWT",
      "sALWT")

  /**
   * Declared nullable, so an "sTAID" of JSON null is accepted and stored.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "soomlaTrackingAppId")

  /**
   * Declared non-null, so fromJson checks its result itself.
   */
  private val adConfigAdapter: JsonAdapter<AdConfig> = moshi.adapter(AdConfig::class.java,
      emptySet(), "adConfig")

  private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "interstitialRestartWaterfallTimeoutSeconds")

  @Volatile
  private var cachedConstructor: Constructor<Ad>? = null

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  public override fun fromJson(reader: JsonReader): Ad? {
    var result: Ad? = null
    // Each cleared bit marks an optional property read from the JSON; set bits take their default value.
    var mask0 = -1
    var soomlaTrackingAppId: String? = null
    var adConfig: AdConfig? = null
    var interstitialRestartWaterfallTimeoutSeconds: Int? = null
    var videoRestartWaterfallTimeoutSeconds: Int? = null
    var splashAdLoadWaitTimeSeconds: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          soomlaTrackingAppId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        // No mask change: bit 1 stays set, since adConfig has no default to fall back on.
        1 -> {
          adConfig = adConfigAdapter.fromJson(reader)
          if (adConfig == null) {
            throw Util.unexpectedNull("adConfig", "aC", reader)
          }
        }
        2 -> {
          interstitialRestartWaterfallTimeoutSeconds = nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          videoRestartWaterfallTimeoutSeconds = nullableIntegerAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          splashAdLoadWaitTimeSeconds = nullableIntegerAdapter.fromJson(reader)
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
    // Clearing bits 0, 2, 3 and 4 from -1 leaves 0xffffffe2, so this branch means every optional
    // key appeared; with "sALWT" absent the mask is 0xfffffff2 and the defaults constructor is
    // used instead.
    if (mask0 == 0xffffffe2.toInt()) {
      result = Ad(
          soomlaTrackingAppId = soomlaTrackingAppId,
          adConfig = adConfig ?: throw Util.missingProperty("adConfig", "aC", reader),
          interstitialRestartWaterfallTimeoutSeconds = interstitialRestartWaterfallTimeoutSeconds,
          videoRestartWaterfallTimeoutSeconds = videoRestartWaterfallTimeoutSeconds,
          splashAdLoadWaitTimeSeconds = splashAdLoadWaitTimeSeconds
      )
    } else {
      val localConstructor: Constructor<Ad>? = cachedConstructor
      result = if (localConstructor == null) {
        // Parameter types match Ad's properties in order, followed by the int mask and the marker
        // passed as null.
        val constructorLocal = Ad::class.java.getDeclaredConstructor(String::class.java,
            AdConfig::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = constructorLocal
        constructorLocal
      } else {
        localConstructor
      }.newInstance(
          soomlaTrackingAppId,
          adConfig ?: throw Util.missingProperty("adConfig", "aC", reader),
          interstitialRestartWaterfallTimeoutSeconds,
          videoRestartWaterfallTimeoutSeconds,
          splashAdLoadWaitTimeSeconds,
          mask0,
          null
      )
    }
    return result
  }

  /**
   * Writes all five keys, with absent optional values as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: Ad?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sTAID")
    stringAdapter.toJson(writer, value_.soomlaTrackingAppId)
    writer.name("aC")
    adConfigAdapter.toJson(writer, value_.adConfig)
    writer.name("iRWT")
    nullableIntegerAdapter.toJson(writer, value_.interstitialRestartWaterfallTimeoutSeconds)
    writer.name("vRWT")
    nullableIntegerAdapter.toJson(writer, value_.videoRestartWaterfallTimeoutSeconds)
    writer.name("sALWT")
    nullableIntegerAdapter.toJson(writer, value_.splashAdLoadWaitTimeSeconds)
    writer.endObject()
  }

  public override fun toString(): String = buildString(24) {
      append("GeneratedJsonAdapter(").append("Ad").append(')') }
}
