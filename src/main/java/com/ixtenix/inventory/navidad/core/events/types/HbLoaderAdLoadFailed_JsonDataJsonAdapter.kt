/*
 * Reads and writes HbLoaderAdLoadFailed.JsonData with Moshi, mapping errorMessage, errorCode and
 * errorDomain to the short keys eM, eC and eD. fromJson walks the object once and records in a bit
 * mask which defaulted fields appeared. It then uses the plain constructor when both appeared, and
 * otherwise a reflectively found default-argument constructor that is cached across calls. toJson
 * writes the same five keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HbLoaderAdLoadFailed_JsonDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<HbLoaderAdLoadFailed.JsonData>(){public override fun toString(): String = buildString(51) {
              append("GeneratedJsonAdapter(").append("HbLoaderAdLoadFailed.JsonData").append(')')
          }

  /**
   * Key order fixes the indices 0 to 4 that selectName returns and fromJson switches on, and a
   * renamed key here must also be renamed in toJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId", "eM",
      "eC", "eD")

  private val adSelectorIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adSelectorId")

  private val requestIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "requestId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "errorMessage")

  @Volatile
  private var cachedConstructor: Constructor<HbLoaderAdLoadFailed.JsonData>? = null

  public override fun fromJson(reader: JsonReader): HbLoaderAdLoadFailed.JsonData {
      var adSelectorId0: String? = null
      var requestId0: Long? = null
      var errorMessage0: String? = null
      var errorCode0: String? = null
      var errorDomain0: String? = null
      // All bits start set, and bit 3 (errorCode) and bit 4 (errorDomain) are cleared when those
      // keys are read, matching their parameter positions.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  adSelectorId0 = adSelectorIdAdapter.fromJson(reader)
                  // An explicit JSON null is rejected here, while an absent key is reported later
                  // by missingProperty.
                  if (adSelectorId0 == null) {
                      throw Util.unexpectedNull("adSelectorId", "adSelectorId", reader)
                  }
              }
              1 -> {
                  requestId0 = requestIdAdapter.fromJson(reader)
                  if (requestId0 == null) {
                      throw Util.unexpectedNull("requestId", "requestId", reader)
                  }
              }
              // errorMessage has no default value, so reading it touches no mask bit.
              2 -> errorMessage0 = stringAdapter.fromJson(reader)
              3 -> {
                  errorCode0 = stringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffff7.toInt()
              }
              4 -> {
                  errorDomain0 = stringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xffffffef.toInt()
              }
          }
      }
      reader.endObject()
      // Both defaulted properties were read, so the primary constructor can be used
      if (mask0 == 0xffffffe7.toInt()) {
          @Suppress("UNCHECKED_CAST")
          return HbLoaderAdLoadFailed.JsonData(
              adSelectorId = adSelectorId0 ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
              requestId = requestId0 ?: throw Util.missingProperty("requestId", "requestId", reader),
              errorMessage = errorMessage0,
              errorCode = errorCode0,
              errorDomain = errorDomain0
          )
      } else {
          @Suppress("DEPRECATION")
          var localConstructor: Constructor<HbLoaderAdLoadFailed.JsonData>? = cachedConstructor
          if (localConstructor == null) {
              // Kotlin's synthetic default-argument constructor takes the five fields, then the
              // Int mask, then a DefaultConstructorMarker placeholder.
              localConstructor =
                  HbLoaderAdLoadFailed.JsonData::class.java.getDeclaredConstructor(String::class.java,
                      Long::class.javaPrimitiveType, String::class.java, String::class.java,
                      String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              this.cachedConstructor = localConstructor
          }
          return localConstructor!!.newInstance(
              adSelectorId0 ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
              requestId0 ?: throw Util.missingProperty("requestId", "requestId", reader),
              errorMessage0,
              errorCode0,
              errorDomain0,
              mask0,
              /* DefaultConstructorMarker */ null
          )
      }
  }

  /**
   * A null value throws instead of writing JSON null, so callers that need JSON null must wrap the
   * adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: HbLoaderAdLoadFailed.JsonData?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("adSelectorId")
      adSelectorIdAdapter.toJson(writer, value_.adSelectorId)
      writer.name("requestId")
      requestIdAdapter.toJson(writer, value_.requestId)
      writer.name("eM")
      stringAdapter.toJson(writer, value_.errorMessage)
      writer.name("eC")
      stringAdapter.toJson(writer, value_.errorCode)
      writer.name("eD")
      stringAdapter.toJson(writer, value_.errorDomain)
      writer.endObject()
  }
}
