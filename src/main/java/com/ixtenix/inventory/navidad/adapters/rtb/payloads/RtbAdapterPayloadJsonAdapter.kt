/*
 * Converts RtbAdapterPayload to and from a JSON object whose sixteen fields use short keys, and
 * hands each value to a Moshi adapter obtained once in the constructor. Reading walks the object
 * key by key and matches each name against the options table by index. It stores the decoded value
 * in a local and clears that index's bit in a mask. When every bit is cleared the primary
 * constructor is called; otherwise a reflective constructor that also takes the mask fills the
 * untouched parameters with their declared defaults. Writing emits all sixteen keys in table order
 * through the same adapters.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class RtbAdapterPayloadJsonAdapter(moshi: Moshi) :
  JsonAdapter<RtbAdapterPayload>() {
  /**
   * The position in this table is the selectName result that the when in fromJson dispatches on,
   * and it is also the mask bit for that field, so reordering entries means changing both; for
   * example "kvtT" is index 5 and feeds priceThreshold.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "t",
      "rSU",
      "vPs",
      "aRT",
      "bCs",
      "kvtT",
      "pT",
      "bR",
      "omE",
      "aDS",
      "cR",
      "cRD",
      "iTs",
      "rV",
      "dAB",
      "fPDE"
  )

  /**
   * Shared by the five Boolean fields; the name argument only labels the field in Moshi's lookup
   * errors.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isTestMode")

  /**
   * Shared by serverUrl, priceTarget, contentRatingDefault and rendererVersion.
   */
  private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "serverUrl")

  /**
   * Requested for the boxed Integer class rather than int; shared by hbValidPeriodSeconds and
   * adRequestTimeoutSeconds.
   */
  private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Integer::class.java, emptySet(), "hbValidPeriodSeconds")

  /**
   * Each map value goes through the adapter Moshi resolves for RtbBidderPayload.
   */
  private val biddersMapAdapter: JsonAdapter<Map<String, RtbBidderPayload>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                RtbBidderPayload::class.java,
            ), emptySet(), "bidders")

  private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(java.lang.Double::class.java, emptySet(), "priceThreshold")

  private val rtbRequestAdapter: JsonAdapter<RtbRequest> =
        moshi.adapter(RtbRequest::class.java, emptySet(), "openRtbRequest")

  /**
   * Decodes an object whose values are integer arrays, for example {"x":[1,2]}.
   */
  private val contentRatingAdapter: JsonAdapter<Map<String, List<Int>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Types.newParameterizedType(MutableList::class.java, Integer::class.java),
            ), emptySet(), "contentRating")

  private val impressionTypesAdapter: JsonAdapter<List<RtbRequestImpressionTypes>?> =
      moshi.adapter(
          Types.newParameterizedType(MutableList::class.java, RtbRequestImpressionTypes::class.java),
          emptySet(), "requestImpressionTypes")

  @Volatile
  private var constructorRef: Constructor<RtbAdapterPayload>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): RtbAdapterPayload {
        var isTestMode: Boolean? = null
        var serverUrl: String? = null
        var hbValidPeriodSeconds: Int? = null
        var adRequestTimeoutSeconds: Int? = null
        var bidders: Map<String, RtbBidderPayload>? = null
        var priceThreshold: Double? = null
        var priceTarget: String? = null
        var openRtbRequest: RtbRequest? = null
        var omEnabled: Boolean? = null
        var adShareEnabled: Boolean? = null
        var contentRating: Map<String, List<Int>>? = null
        var contentRatingDefault: String? = null
        var requestImpressionTypes: List<RtbRequestImpressionTypes>? = null
        var rendererVersion: String? = null
        var disableAdaptiveBannerAdSize: Boolean? = null
        var firstPartyDataEnabled: Boolean? = null

        // Starts with all 32 bits set; each field read clears its bit, so a bit still set at the
        // end tells the defaults constructor to use that parameter's default.
        var constructorMask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isTestMode = booleanAdapter.fromJson(reader)
                    // A key present with a JSON null still clears the bit, so the adapter's
                    // result, not the declared default, reaches the constructor; a duplicate key
                    // overwrites the earlier value.
                    constructorMask = constructorMask and (1 shl 0).inv()
                }
                1 -> {
                    serverUrl = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 1).inv()
                }
                2 -> {
                    hbValidPeriodSeconds = integerAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 2).inv()
                }
                3 -> {
                    adRequestTimeoutSeconds = integerAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 3).inv()
                }
                4 -> {
                    bidders = biddersMapAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 4).inv()
                }
                5 -> {
                    priceThreshold = doubleAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 5).inv()
                }
                6 -> {
                    priceTarget = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 6).inv()
                }
                7 -> {
                    openRtbRequest = rtbRequestAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 7).inv()
                }
                8 -> {
                    omEnabled = booleanAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 8).inv()
                }
                9 -> {
                    adShareEnabled = booleanAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 9).inv()
                }
                10 -> {
                    contentRating = contentRatingAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 10).inv()
                }
                11 -> {
                    contentRatingDefault = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 11).inv()
                }
                12 -> {
                    requestImpressionTypes = impressionTypesAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 12).inv()
                }
                13 -> {
                    rendererVersion = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 13).inv()
                }
                14 -> {
                    disableAdaptiveBannerAdSize = booleanAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 14).inv()
                }
                15 -> {
                    firstPartyDataEnabled = booleanAdapter.fromJson(reader)
                    constructorMask = constructorMask and (1 shl 15).inv()
                }
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All 16 fields present: no defaults needed, use the primary constructor
        if (constructorMask == 0xffff0000.toInt()) {
            return RtbAdapterPayload(
                isTestMode, serverUrl, hbValidPeriodSeconds,
                adRequestTimeoutSeconds, bidders, priceThreshold, priceTarget,
                openRtbRequest, omEnabled, adShareEnabled, contentRating, contentRatingDefault,
                requestImpressionTypes, rendererVersion, disableAdaptiveBannerAdSize,
                firstPartyDataEnabled)
        } else {
            // Example: if only "t" and "rSU" were read, bits 0 and 1 are cleared and the mask is
            // 0xFFFFFFFC, so parameters 2 through 15 take their defaults.
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<RtbAdapterPayload>? = this.constructorRef
            if (localConstructor == null) {
                // The parameter list mirrors the primary constructor with erased generic types,
                // followed by the int mask and the DefaultConstructorMarker slot; a mismatch makes
                // getDeclaredConstructor throw NoSuchMethodException on first use.
                localConstructor = RtbAdapterPayload::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Integer::class.javaObjectType,
                    Integer::class.javaObjectType,
                    Map::class.java,
                    java.lang.Double::class.javaObjectType,
                    String::class.java,
                    RtbRequest::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Map::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Integer.TYPE,
                    DefaultConstructorMarker::class.java)
                this.constructorRef = localConstructor
            }

            // Passing constructorMask tells the constructor which parameters to default; the
            // trailing null fills the marker parameter.
            return localConstructor!!.newInstance(
                isTestMode, serverUrl, hbValidPeriodSeconds,
                adRequestTimeoutSeconds, bidders, priceThreshold, priceTarget,
                openRtbRequest, omEnabled, adShareEnabled, contentRating, contentRatingDefault,
                requestImpressionTypes, rendererVersion, disableAdaptiveBannerAdSize,
                firstPartyDataEnabled, constructorMask, null)
        }
    }

  @Throws(IOException::class)
  public fun writePayload(writer: JsonWriter, payload: RtbAdapterPayload?) {
    // Null payloads are refused; callers that want null output wrap this adapter with nullSafe().
    if (payload == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All sixteen keys are written in options-table order, each through the same adapter used to
    // read it, so the output can be fed back to fromJson.
    writer.beginObject()
    writer.name("t")
    booleanAdapter.toJson(writer, payload.isTestMode)
    writer.name("rSU")
    stringAdapter.toJson(writer, payload.serverUrl)
    writer.name("vPs")
    integerAdapter.toJson(writer, payload.hbValidPeriodSeconds)
    writer.name("aRT")
    integerAdapter.toJson(writer, payload.adRequestTimeoutSeconds)
    writer.name("bCs")
    biddersMapAdapter.toJson(writer, payload.bidders)
    writer.name("kvtT")
    doubleAdapter.toJson(writer, payload.priceThreshold)
    writer.name("pT")
    stringAdapter.toJson(writer, payload.priceTarget)
    writer.name("bR")
    rtbRequestAdapter.toJson(writer, payload.openRtbRequest)
    writer.name("omE")
    booleanAdapter.toJson(writer, payload.isOmEnabled)
    writer.name("aDS")
    booleanAdapter.toJson(writer, payload.isDataSharingAllowed)
    writer.name("cR")
    contentRatingAdapter.toJson(writer, payload.contentRating)
    writer.name("cRD")
    stringAdapter.toJson(writer, payload.contentRatingDefault)
    writer.name("iTs")
    impressionTypesAdapter.toJson(writer, payload.requestImpressionTypes)
    writer.name("rV")
    stringAdapter.toJson(writer, payload.rendererVersion)
    writer.name("dAB")
    booleanAdapter.toJson(writer, payload.disableAdaptiveBannerAdSize)
    writer.name("fPDE")
    booleanAdapter.toJson(writer, payload.firstPartyDataEnabled)
    writer.endObject()
  }

  /**
   * Both null rejection and the actual writing happen in writePayload.
   */
  override fun toJson(writer: JsonWriter, value: RtbAdapterPayload?) {
    writePayload(writer, value)
  }


  /**
   * Capacity 39 is exactly the length of GeneratedJsonAdapter(RtbAdapterPayload): 21 + 17 + 1
   * characters.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RtbAdapterPayload").append(')')
  }
}
