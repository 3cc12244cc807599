/*
 * Moshi JSON adapter for AdInfoEventData that maps its fields to ten JSON keys and stores
 * lifetimeRevenue under "ltv". fromJson reads keys in any order through selectName and records
 * which optional fields appeared in a bitmask. When all optional fields appeared, it calls the
 * constructor directly. Otherwise it calls the default-argument constructor through reflection, so
 * absent fields get their Kotlin defaults. toJson writes the same keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdInfoEventDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdInfoEventData>() {

  /**
   * selectName returns the index into this list, so the order here must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "adSelectorId",
    "requestId",
    "revenuePartner",
    "revenueSource",
    "priceCurrency",
    "pricePrecision",
    "price",
    "type",
    "ltv",
    "sequence"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adSelectorId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "requestId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "revenuePartner")

  private val revenueSourceAdapter: JsonAdapter<AdInfoEventData.RevenueSource> = moshi.adapter(
    AdInfoEventData.RevenueSource::class.java, emptySet(),
    "revenueSource"
  )

  private val pricePrecisionAdapter: JsonAdapter<AdInfoEventData.PricePrecision> = moshi.adapter(
    AdInfoEventData.PricePrecision::class.java,
    emptySet(), "pricePrecision"
  )

  private val typeAdapter: JsonAdapter<AdInfoEventData.Type> = moshi.adapter(AdInfoEventData.Type::class.java, emptySet(), "type")

  /**
   * The boxed Integer type lets sequence be read and written as null.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "sequence")

  @Volatile
  private var constructorRef: Constructor<AdInfoEventData>? = null

  override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("AdInfoEventData").append(')') }

  override fun fromJson(reader: JsonReader): AdInfoEventData {

    reader.beginObject()
    // Bits follow constructor parameter positions; a cleared bit means the value was read.
    var mask0 = -1
    var adSelectorId: String? = null
    var requestId: Long? = null
    var revenuePartner: String? = null
    var revenueSource: AdInfoEventData.RevenueSource? = null
    var priceCurrency: String? = null
    var pricePrecision: AdInfoEventData.PricePrecision? = null
    var price: String? = null
    var type: AdInfoEventData.Type? = null
    var ltv: String? = null
    var sequence: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Required keys have no mask bit. A JSON null throws here, and a missing key throws after
        // the loop.
        0 -> adSelectorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adSelectorId", "adSelectorId", reader)

        1 -> requestId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "requestId", reader)

        2 -> {
          // The bit is cleared even for an explicit JSON null, so null replaces the Kotlin default
          // instead of falling back to it.
          revenuePartner = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          revenueSource = revenueSourceAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          priceCurrency = nullableStringAdapter.fromJson(reader)
          // JSON index 4 clears bit 5, not bit 4, because constructor position 4 is the
          // RevenueSourcePrecision parameter, which has no key.
          mask0 = mask0 and (1 shl 5).inv()
        }
        5 -> {
          pricePrecision = pricePrecisionAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        6 -> {
          price = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        7 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)

        8 -> {
          ltv = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        9 -> {
          sequence = intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
      }
    }
    reader.endObject()
    // Required bits 0, 1 and 8 and unmapped bit 4 are never cleared. Clearing bits 2, 3, 5, 6, 7,
    // 9 and 10 from -1 removes 4+8+32+64+128+512+1024 = 1772, which gives -1773.
    if (mask0 == -1773) {
      // Every optional property was read, so only the parameter not mapped to JSON keeps its default.
      return AdInfoEventData(
        adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
        revenuePartner = revenuePartner,
        revenueSource = revenueSource,
        priceCurrency = priceCurrency,
        pricePrecision = pricePrecision,
        price = price,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        lifetimeRevenue = ltv,
        sequence = sequence
      )
    }
    // The parameter types follow the constructor order, then the int mask, then the
    // default-constructor marker. Any mismatch makes getDeclaredConstructor throw
    // NoSuchMethodException.
    val localConstructor: Constructor<AdInfoEventData> = this.constructorRef
      ?: AdInfoEventData::class.java.getDeclaredConstructor(
        String::class.java,
        Long::class.javaPrimitiveType,
        String::class.java,
        AdInfoEventData.RevenueSource::class.java,
        RevenueSourcePrecision::class.java,
        String::class.java,
        AdInfoEventData.PricePrecision::class.java,
        String::class.java,
        AdInfoEventData.Type::class.java,
        String::class.java,
        Int::class.javaObjectType,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
    // Null is passed at position 4 with its mask bit still set, so the constructor computes that
    // default. The trailing null fills the marker slot.
    return localConstructor.newInstance(
      adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
      requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
      revenuePartner,
      revenueSource,
      null,
      priceCurrency,
      pricePrecision,
      price,
      type ?: throw Util.missingProperty("type", "type", reader),
      ltv,
      sequence,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: AdInfoEventData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nullable fields are still handed to the writer, which omits them or writes null according to
    // its serializeNulls setting. No key is written for the RevenueSourcePrecision constructor
    // parameter.
    writer.beginObject()
    writer.name("adSelectorId")
    stringAdapter.toJson(writer, value.adSelectorId)
    writer.name("requestId")
    longAdapter.toJson(writer, value.requestId)
    writer.name("revenuePartner")
    nullableStringAdapter.toJson(writer, value.revenuePartner)
    writer.name("revenueSource")
    revenueSourceAdapter.toJson(writer, value.revenueSource)
    writer.name("priceCurrency")
    nullableStringAdapter.toJson(writer, value.priceCurrency)
    writer.name("pricePrecision")
    pricePrecisionAdapter.toJson(writer, value.pricePrecision)
    writer.name("price")
    nullableStringAdapter.toJson(writer, value.price)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    // The lifetimeRevenue property is written under the short key "ltv", the same name fromJson
    // reads.
    writer.name("ltv")
    nullableStringAdapter.toJson(writer, value.lifetimeRevenue)
    writer.name("sequence")
    intAdapter.toJson(writer, value.sequence)
    writer.endObject()
  }

}
