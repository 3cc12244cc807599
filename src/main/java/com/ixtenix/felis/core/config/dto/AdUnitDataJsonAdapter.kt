/*
 * Converts AdUnitData to and from a JSON object with short keys, and hands each property to a
 * Moshi adapter that is fetched once at construction. fromJson scans the keys, collects the values
 * into nullable locals and uses mask0 to record whether "oC" was present. It then builds the
 * object with the primary constructor, or, when "oC" was absent, with a defaults constructor found
 * by reflection and cached in cachedConstructor. toJson writes all seven keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AdUnitDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdUnitData>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this order; adding or reordering a key means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("i", "rLIS", "rIS", "bR", "iTs",
      "oC", "rC")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Looked up with the primitive int type because the property is required;
   * refreshIntervalInSeconds below uses the boxed type so it can hold null.
   */
  private val retryLoadIntervalInSecondsAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "retryLoadIntervalInSeconds")

  private val refreshIntervalInSecondsAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "refreshIntervalInSeconds")

  private val bidRequestAdapter: JsonAdapter<BidRequestData> =
      moshi.adapter(BidRequestData::class.java, emptySet(), "bidRequest")

  private val impressionTypesAdapter:
      JsonAdapter<List<RtbRequestImpressionTypes>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          RtbRequestImpressionTypes::class.java), emptySet(), "impressionTypes")

  private val offerConfigAdapter: JsonAdapter<OfferConfigData?> =
      moshi.adapter(OfferConfigData::class.java, emptySet(), "offerConfig")

  private val renderingControlAdapter: JsonAdapter<RenderingControlData?> =
      moshi.adapter(RenderingControlData::class.java, emptySet(), "renderingControl")

  @Volatile
  private var cachedConstructor: Constructor<AdUnitData>? = null

  override fun fromJson(reader: JsonReader): AdUnitData {
    var id: String? = null
    var retryLoadIntervalInSeconds: Int? = null
    var refreshIntervalInSeconds: Int? = null
    var bidRequest: BidRequestData? = null
    var impressionTypes: List<RtbRequestImpressionTypes>? = null
    var offerConfig: OfferConfigData? = null
    var renderingControl: RenderingControlData? = null
    // Only bit 5 is ever cleared, so mask0 ends as either -1 ("oC" absent) or -33 (0xFFFFFFDF,
    // "oC" seen).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For a required field, an explicit JSON null throws here through unexpectedNull, while an
        // absent key is caught later by missingProperty; a repeated key overwrites the earlier
        // value.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "i", reader)
        1 -> retryLoadIntervalInSeconds =
            retryLoadIntervalInSecondsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                "retryLoadIntervalInSeconds", "rLIS", reader)
        // Nullable, so both a JSON null and a missing key leave null, and no mask bit tracks it.
        2 -> refreshIntervalInSeconds = refreshIntervalInSecondsAdapter.fromJson(reader)
        3 -> bidRequest = bidRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bidRequest",
            "bR", reader)
        4 -> impressionTypes = impressionTypesAdapter.fromJson(reader)
        // An explicit "oC": null still clears the bit, so null is passed to the constructor
        // instead of AdUnitData's default.
        5 -> {
          offerConfig = offerConfigAdapter.fromJson(reader)
          // Null out in mask0 bit 5 (2^5 = 0x20).
          mask0 = mask0 and -0x21
        }
        6 -> renderingControl = renderingControlAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped as well so that the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -33 means "oC" was present, so every argument is known and the primary constructor is called
    // directly.
    if (mask0 == -33)
          return AdUnitData(
              id = id ?: throw Util.missingProperty("id", "i", reader),
              retryLoadIntervalInSeconds = retryLoadIntervalInSeconds ?: throw Util.missingProperty(
                  "retryLoadIntervalInSeconds", "rLIS", reader),
              refreshIntervalInSeconds = refreshIntervalInSeconds,
              bidRequest = bidRequest ?: throw Util.missingProperty("bidRequest", "bR", reader),
              impressionTypes = impressionTypes,
              offerConfig = offerConfig,
              renderingControl = renderingControl
          )
    else {
      // Reached when "oC" was absent. The parameter types must follow AdUnitData's constructor in
      // order, then the Int mask and the marker class; a mismatch makes getDeclaredConstructor
      // throw NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdUnitData> = this.cachedConstructor ?:
          AdUnitData::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Int::class.javaObjectType, BidRequestData::class.java, List::class.java, OfferConfigData::class.java, RenderingControlData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // The required fields are checked here as in the direct branch, so both paths report a
      // missing key the same way.
      if (id == null) {
        throw Util.missingProperty("id", "i", reader)
      }
      if (retryLoadIntervalInSeconds == null) {
        throw Util.missingProperty("retryLoadIntervalInSeconds", "rLIS", reader)
      }
      if (bidRequest == null) {
        throw Util.missingProperty("bidRequest", "bR", reader)
      }
      // mask0 is -1 here, so each AdUnitData parameter that declares a default takes that default
      // instead of the passed local; the trailing null fills the marker slot.
      return localConstructor.newInstance(id, retryLoadIntervalInSeconds, refreshIntervalInSeconds, bidRequest, impressionTypes, offerConfig, renderingControl, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: AdUnitData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its property is null; whether a null entry actually appears
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("i")
    idAdapter.toJson(writer, value.id)
    writer.name("rLIS")
    retryLoadIntervalInSecondsAdapter.toJson(writer, value.retryLoadIntervalInSeconds)
    writer.name("rIS")
    refreshIntervalInSecondsAdapter.toJson(writer, value.refreshIntervalInSeconds)
    writer.name("bR")
    bidRequestAdapter.toJson(writer, value.bidRequest)
    writer.name("iTs")
    impressionTypesAdapter.toJson(writer, value.impressionTypes)
    writer.name("oC")
    offerConfigAdapter.toJson(writer, value.offerConfig)
    writer.name("rC")
    renderingControlAdapter.toJson(writer, value.renderingControl)
    writer.endObject()
  }

  /**
   * Capacity 32 = 21 ("GeneratedJsonAdapter(") + 10 ("AdUnitData") + 1 (')'), the exact length of
   * the result.
   */
  override fun toString(): String = StringBuilder(32)
      .append("GeneratedJsonAdapter(").append("AdUnitData").append(')')
      .toString()
}
