/*
 * Moshi adapter that reads and writes AdDismissed.JsonData. fromJson matches keys against the
 * options table and records in a bit mask which defaulted fields appeared. It then builds the
 * instance with the plain constructor or with the cached synthetic defaults constructor. toJson
 * writes all five keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class AdDismissed_JsonDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdDismissed.JsonData>() {
  /**
   * Index order here drives the when branches in fromJson: 0 is adSelectorId through 4 is eM.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId",
      "give-reward", "eC", "eM")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adSelectorId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "requestId")

  /**
   * Boxed Boolean type, so a JSON null reads back as null rather than failing.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "giveReward")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorCode")

  /**
   * Caches the reflective constructor lookup; racing first calls may each look it up, and the last
   * write stays.
   */
  @Volatile
  private var constructorRef: Constructor<AdDismissed.JsonData>? = null

  override fun fromJson(reader: JsonReader): AdDismissed.JsonData {
    var adSelectorId: String? = null
    var requestId: Long? = null
    var giveReward: Boolean? = null
    var errorCode: String? = null
    var errorMessage: String? = null
    // All bits start set; clearing bit 2, 3 or 4 marks giveReward, errorCode or errorMessage as
    // present, even when its value is null.
    var mask0 = -1
    reader.beginObject()
    while (true) {
      if (!reader.hasNext()) break
      // selectName returns -1 for keys not in options, and those names and values are skipped.
      when (reader.selectName(options)) {
        0 -> {
          adSelectorId = stringAdapter.fromJson(reader)
          // A JSON null reads as null here, which the non-null field cannot hold, so parsing fails
          // at once.
          if (adSelectorId == null) {
            throw Util.unexpectedNull("adSelectorId", "adSelectorId", reader)
          }
        }
        1 -> {
          requestId = longAdapter.fromJson(reader)
          if (requestId == null) {
            throw Util.unexpectedNull("requestId", "requestId", reader)
          }
        }
        2 -> {
          giveReward = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          errorCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          errorMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is -1 with bits 2 to 4 cleared, meaning every defaulted key was present, so the
    // plain constructor applies.
    if (mask0 == 0xffffffe3.toInt()) {
      // All parameters with defaults are assigned in the constructor call
      @Suppress("UNCHECKED_CAST")
      return AdDismissed.JsonData(
          adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId",
              reader),
          requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          giveReward = giveReward,
          errorCode = errorCode,
          errorMessage = errorMessage
      )
    } else {
      // Each bit still set makes the synthetic constructor use that field's default; with only
      // give-reward present the mask is 0xfffffffb, so errorCode and errorMessage fall back to
      // null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdDismissed.JsonData> =
          this.constructorRef ?: AdDismissed.JsonData::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType,
          Boolean::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // A missing adSelectorId or requestId throws missingProperty; the trailing null fills the
      // marker parameter.
      return localConstructor.newInstance(
          adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
          requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          giveReward,
          errorCode,
          errorMessage,
          mask0,
          null
      )
    }
  }

  /**
   * Null optional values are handed to the adapters, and whether they appear depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: AdDismissed.JsonData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adSelectorId")
    stringAdapter.toJson(writer, value.adSelectorId)

    writer.name("requestId")
    longAdapter.toJson(writer, value.requestId)

    writer.name("give-reward")
    booleanAdapter.toJson(writer, value.giveReward)

    writer.name("eC")
    nullableStringAdapter.toJson(writer, value.errorCode)

    writer.name("eM")
    nullableStringAdapter.toJson(writer, value.errorMessage)

    writer.endObject()
  }

  override fun toString(): String =
      buildString(42) {
        append("GeneratedJsonAdapter(").append("AdDismissed.JsonData").append(')')
      }
}
