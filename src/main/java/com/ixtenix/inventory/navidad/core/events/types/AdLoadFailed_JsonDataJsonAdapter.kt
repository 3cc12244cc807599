/*
 * Reads and writes AdLoadFailed.JsonData as a JSON object whose keys match the @Json names.
 * Delegate adapters are fetched from the Moshi instance once, at construction. fromJson matches
 * each key through a prebuilt options table, collects values in locals and tracks in a bit mask
 * which defaulted properties were seen. It then builds the object either through the plain
 * constructor or through the Kotlin defaults constructor, which is cached after the first lookup.
 * toJson writes all ten properties in a fixed order.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AdLoadFailed_JsonDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdLoadFailed.JsonData>() {
  /**
   * Key order here sets the index returned by selectName, so the index of each branch in fromJson
   * must stay in step with this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId", "eM",
      "highKvtThreshold", "eC", "eD", "revenuePartner", "creativeId", "campaignId", "crT")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adSelectorId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "requestId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMessage")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "highKvtThreshold")

  /**
   * Looked up lazily the first time a partial object is read; volatile so other threads see the
   * stored constructor, and a race only repeats the same lookup.
   */
  @Volatile
  private var constructorCache: Constructor<AdLoadFailed.JsonData>? = null

  public override fun fromJson(reader: JsonReader): AdLoadFailed.JsonData {
    var adSelectorId: String? = null
    var requestId: Long? = null
    var errorMessage: String? = null
    var highKvtThreshold: Any? = null
    var errorCode: String? = null
    var errorDomain: String? = null
    var revenuePartner: String? = null
    var creativeId: String? = null
    var campaignId: String? = null
    var creativeType: String? = null
    // Starts with all bits set; bits 3 to 9 match the properties that have defaults and each is
    // cleared when its key is read, while adSelectorId, requestId and errorMessage have no default
    // and take no bit.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required key fails here, whereas an absent key fails later
          // with missingProperty.
          adSelectorId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adSelectorId", "adSelectorId", reader)
        }
        1 -> {
          requestId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
              "requestId", reader)
        }
        2 -> {
          // errorMessage has no default, so an absent eM simply leaves it null without touching
          // the mask.
          errorMessage = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          highKvtThreshold = nullableAnyAdapter.fromJson(reader)
          _mask0 = _mask0 and (1 shl 3).inv()
        }
        4 -> {
          errorCode = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and (1 shl 4).inv()
        }
        5 -> {
          errorDomain = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and (1 shl 5).inv()
        }
        6 -> {
          revenuePartner = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and (1 shl 6).inv()
        }
        7 -> {
          creativeId = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and (1 shl 7).inv()
        }
        8 -> {
          campaignId = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and (1 shl 8).inv()
        }
        9 -> {
          creativeType = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and (1 shl 9).inv()
        }
      }
    }
    reader.endObject()
    // Clearing bits 3 to 9 (0x3F8) from -1 gives 0xfffffc07, so this branch runs only when all
    // seven defaulted keys were read; if eC alone is missing the mask is 0xfffffc17, and the
    // reflective path lets the constructor fill errorCode with its default.
    if (_mask0 == 0xfffffc07.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdLoadFailed.JsonData(
          adSelectorId = adSelectorId ?: 
              throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
          requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          errorMessage = errorMessage,
          highKvtThreshold = highKvtThreshold,
          errorCode = errorCode,
          errorDomain = errorDomain,
          revenuePartner = revenuePartner,
          creativeId = creativeId,
          campaignId = campaignId,
          creativeType = creativeType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdLoadFailed.JsonData> = this.constructorCache ?:
          AdLoadFailed.JsonData::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaPrimitiveType, String::class.java, Any::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
              this.constructorCache = it}
      // The mask tells the defaults constructor which arguments to replace with their defaults,
      // and the trailing null fills the marker parameter; a missing required key still throws
      // before the call.
      return localConstructor.newInstance(
          adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
          requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          errorMessage,
          highKvtThreshold,
          errorCode,
          errorDomain,
          revenuePartner,
          creativeId,
          campaignId,
          creativeType,
          _mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, _value: AdLoadFailed.JsonData?) {
    if (_value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, nulls included; whether null entries appear in the output depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("adSelectorId")
    stringAdapter.toJson(writer, _value.adSelectorId)
    writer.name("requestId")
    longAdapter.toJson(writer, _value.requestId)
    writer.name("eM")
    nullableStringAdapter.toJson(writer, _value.errorMessage)
    writer.name("highKvtThreshold")
    nullableAnyAdapter.toJson(writer, _value.highKvtThreshold)
    writer.name("eC")
    nullableStringAdapter.toJson(writer, _value.errorCode)
    writer.name("eD")
    nullableStringAdapter.toJson(writer, _value.errorDomain)
    writer.name("revenuePartner")
    nullableStringAdapter.toJson(writer, _value.revenuePartner)
    writer.name("creativeId")
    nullableStringAdapter.toJson(writer, _value.creativeId)
    writer.name("campaignId")
    nullableStringAdapter.toJson(writer, _value.campaignId)
    writer.name("crT")
    nullableStringAdapter.toJson(writer, _value.creativeType)
    writer.endObject()
  }

  /**
   * Capacity 43 is the exact length of GeneratedJsonAdapter(AdLoadFailed.JsonData): 21 + 21 + 1
   * characters.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AdLoadFailed.JsonData").append(')') }
}
