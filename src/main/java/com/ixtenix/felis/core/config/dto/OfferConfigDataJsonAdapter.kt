/*
 * Converts OfferConfigData to and from a JSON object whose single key "iIs" holds a string array
 * or null. Because iapIds has a default, fromJson records in a mask whether the key appeared. It
 * then calls the constructor directly, or invokes the cached defaults constructor by reflection.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class OfferConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<OfferConfigData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("iIs")

  private val iapIdsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "iapIds")

  /**
   * Cached after the first reflective lookup; volatile so other threads reuse it.
   */
  @Volatile
  private var constructorRef: Constructor<OfferConfigData>? = null

  public override fun fromJson(reader: JsonReader): OfferConfigData {
    var iapIds: List<String>? = null
    // Bit 0 stays set while "iIs" is unseen; reading the key, even as null, clears it.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          iapIds = iapIdsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with the key present, mask0 is -1 and not 1, which equals (1 shl 0).inv(), so the
    // plain constructor receives the value as read.
    return if (mask0 == (1 shl 0).inv()) {
      // All parameters with defaults are set, invoke the constructor directly
      OfferConfigData(
          iapIds = iapIds
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: OfferConfigData::class.java.getDeclaredConstructor(
          List::class.java,
          Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { constructorRef = it }
      // Mask -1 makes the constructor take iapIds's default, null, so the absent-key result equals
      // an explicit null.
      localConstructor.newInstance(
          iapIds,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: OfferConfigData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iIs")
    iapIdsAdapter.toJson(writer, value.iapIds)
    writer.endObject()
  }

  /**
   * 37 is 21 for "GeneratedJsonAdapter(" plus 15 for "OfferConfigData" plus 1.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("OfferConfigData").append(')') }
}
