/*
 * Converts Ads to and from JSON for Moshi, delegating each field to an adapter fetched once from
 * Moshi at construction. fromJson collects fields into local nullable variables in any order and
 * skips unknown names. It builds Ads only after endObject, and throws if a required field was null
 * or missing. toJson writes all four fields in a fixed order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AdsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Ads>() {
  /**
   * selectName returns positions in this list, so the order must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adQualityTrackingId",
      "interstitial", "rewarded", "splash")

  private val adQualityTrackingIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "adQualityTrackingId")

  private val interstitialAdapter: JsonAdapter<Interstitial> =
      moshi.adapter(Interstitial::class.java, emptySet(), "interstitial")

  private val rewardedAdapter: JsonAdapter<Rewarded> = moshi.adapter(Rewarded::class.java,
      emptySet(), "rewarded")

  private val splashAdapter: JsonAdapter<Splash> = moshi.adapter(Splash::class.java, emptySet(),
      "splash")

  /**
   * Capacity 25 is the exact length of GeneratedJsonAdapter(Ads): 21 + 3 + 1.
   */
  override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Ads").append(')')
    }

  override fun fromJson(reader: JsonReader): Ads? {
    var adQualityTrackingId: String? = null
    var interstitial: Interstitial? = null
    var rewarded: Rewarded? = null
    var splash: Splash? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name is read again and the last value wins.
      when (reader.selectName(options)) {
        // Nullable, so an explicit JSON null just leaves the value null.
        0 -> adQualityTrackingId = adQualityTrackingIdAdapter.fromJson(reader)
        // An explicit null for a required field fails here, before the object end is reached.
        1 -> interstitial = interstitialAdapter.fromJson(reader) ?: throw unexpectedNull("interstitial", "interstitial",
            reader)
        2 -> rewarded = rewardedAdapter.fromJson(reader) ?: throw unexpectedNull("rewarded", "rewarded",
            reader)
        3 -> splash = splashAdapter.fromJson(reader) ?: throw unexpectedNull("splash", "splash", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required fields are only detected here, after the whole object has been consumed.
    return Ads(
        adQualityTrackingId = adQualityTrackingId,
        interstitial = interstitial ?: throw missingProperty("interstitial", "interstitial", reader),
        rewarded = rewarded ?: throw missingProperty("rewarded", "rewarded", reader),
        splash = splash ?: throw missingProperty("splash", "splash", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Ads?) {
    // Rejects a null Ads; nullSafe() on this adapter is needed to write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adQualityTrackingId")
    adQualityTrackingIdAdapter.toJson(writer, value.adQualityTrackingId)
    writer.name("interstitial")
    interstitialAdapter.toJson(writer, value.interstitial)
    writer.name("rewarded")
    rewardedAdapter.toJson(writer, value.rewarded)
    writer.name("splash")
    splashAdapter.toJson(writer, value.splash)
    writer.endObject()
  }
}
