/*
 * Converts AdShown.JsonData to and from JSON, with two required fields and three optional ones
 * that have Kotlin default values. While reading, each optional key that is found clears its bit
 * in an int mask. If all three appear, the primary constructor is called; otherwise the synthetic
 * defaults constructor is invoked reflectively with the mask, so absent fields get their defaults.
 * That constructor is looked up once and cached in a volatile field. Writing passes all five
 * fields to the writer in declaration order.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

// @formatter:off
// <editor-fold defaultstate="collapsed" desc="Generated code - don't touch">
@Suppress("ClassName", "DEPRECATION")
internal class AdShown_JsonDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdShown.JsonData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId", "creativeId", "campaignId", "sequence")

  private val adSelectorIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adSelectorId")

  private val requestIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "requestId")

  /**
   * Shared by creativeId and campaignId, since both are nullable strings.
   */
  private val creativeIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "creativeId")

  private val sequenceAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "sequence")

  /**
   * Filled on the first reflective call. Concurrent first calls may each look it up, but they all
   * store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AdShown.JsonData>? = null

  override fun fromJson(reader: JsonReader): AdShown.JsonData {
    reader.beginObject()
    // Starts as -1, with every bit set. Bit n stands for constructor parameter n, and a set bit
    // asks the synthetic constructor for that parameter's default.
    var mask = -1
    var adSelectorId: String? = null
    var requestId: Long? = null
    var creativeId: String? = null
    var campaignId: String? = null
    var sequence: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adSelectorId = adSelectorIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adSelectorId", "adSelectorId", reader)
        1 -> requestId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "requestId", reader)
        2 -> {
          creativeId = creativeIdAdapter.fromJson(reader)
          // Clears bit 2 (value 4), the position of the creativeId parameter; the next two
          // branches clear bits 3 and 4 the same way.
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          campaignId = creativeIdAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          sequence = sequenceAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the three defaulted fields clear bits, so -1 with 4+8+16=28 cleared gives 0xffffffe3.
    // For example, JSON with only adSelectorId, requestId and sequence leaves the mask at
    // 0xffffffef, so the reflective branch runs and creativeId and campaignId take their defaults.
    if (mask == 0xffffffe3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdShown.JsonData(
          adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
          requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          creativeId = creativeId,
          campaignId = campaignId,
          sequence = sequence
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdShown.JsonData> = this.constructorRef ?:
          AdShown.JsonData::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The arguments follow the signature looked up above: the five fields, then the mask as a
      // primitive int, then a null DefaultConstructorMarker. Absent required fields are still
      // rejected before the call.
      return localConstructor.newInstance(
          adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
          requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          creativeId,
          campaignId,
          sequence,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdShown.JsonData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adSelectorId")
    adSelectorIdAdapter.toJson(writer, value_.adSelectorId)
    writer.name("requestId")
    requestIdAdapter.toJson(writer, value_.requestId)
    writer.name("creativeId")
    creativeIdAdapter.toJson(writer, value_.creativeId)
    writer.name("campaignId")
    creativeIdAdapter.toJson(writer, value_.campaignId)
    writer.name("sequence")
    sequenceAdapter.toJson(writer, value_.sequence)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AdShown.JsonData").append(')')
    }
}
// </editor-fold>
// @formatter:on
