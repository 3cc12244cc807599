/*
 * Converts ServiceDiscoveryData to and from a JSON object with fourteen short keys, each tied to
 * one property. Thirteen of the keys hold StringList values and "rNU" holds a single string.
 * fromJson reads the keys in any order, sorts each one into a local variable through the options
 * table, skips unknown keys, and builds the object once the closing brace is consumed. toJson
 * writes all fourteen keys in one fixed order through the same two shared delegate adapters. No
 * state changes after construction, so one instance can serve repeated calls.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.networking.util.StringList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ServiceDiscoveryDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ServiceDiscoveryData>() {
    /**
     * selectName returns a name's position in this table, and the numbered branches in fromJson
     * depend on those positions. Inserting or reordering a key here without renumbering the
     * branches sends values into the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
      "bUs",
      "aTUs",
      "hBUs",
      "aAUs",
      "rNU",
      "xpBUs",
      "xpIUs",
      "xpRUs",
      "xpANUs",
      "xpMNUs",
      "xpDBUs",
      "xpPBUs",
      "xpHUs",
      "xpEPUs"
    )

    /**
     * One adapter instance serves all thirteen list properties. "baseUrls" is only the property
     * name passed to the Moshi lookup, even though the adapter is shared.
     */
    private val stringListAdapter: JsonAdapter<StringList?> =
        moshi.adapter(StringList::class.java, emptySet(), "baseUrls")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "receiptNotificationUrl")

    /**
     * 42 is the exact length of the label appended below (21 + 20 + 1 characters), so the builder
     * never has to grow.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ServiceDiscoveryData").append(')')
    }

    /**
     * The reader must be positioned at a JSON object, or beginObject throws. Every property is
     * nullable, so no key is required. If a key appears twice, the later value overwrites the
     * earlier one.
     */
    public override fun fromJson(reader: JsonReader): ServiceDiscoveryData = reader.run {
        var baseUrls: StringList? = null
        var navidadEventsUrls: StringList? = null
        var navidadHbAuctionUrls: StringList? = null
        var zenvaRioUrls: StringList? = null
        var receiptNotificationUrl: String? = null
        var xpBannerServiceUrls: StringList? = null
        var xpInterstitialServiceUrls: StringList? = null
        var xpRewardedServiceUrls: StringList? = null
        var xpZenmeViaServiceUrls: StringList? = null
        var xpTalbeVioServiceUrls: StringList? = null
        var xpIxbeVanServiceUrls: StringList? = null
        var xpPromoButtonServiceUrls: StringList? = null
        var xpHubServiceUrls: StringList? = null
        var xpEmbeddedPromotionServiceUrls: StringList? = null
        beginObject()
        while (hasNext()) {
            when (this.selectName(options)) {
                0 -> baseUrls = stringListAdapter.fromJson(this)
                1 -> navidadEventsUrls = stringListAdapter.fromJson(this)
                2 -> navidadHbAuctionUrls = stringListAdapter.fromJson(this)
                3 -> zenvaRioUrls = stringListAdapter.fromJson(this)
                // This is the only key decoded as a single string rather than a StringList.
                4 -> receiptNotificationUrl = stringAdapter.fromJson(this)
                5 -> xpBannerServiceUrls = stringListAdapter.fromJson(this)
                6 -> xpInterstitialServiceUrls = stringListAdapter.fromJson(this)
                7 -> xpRewardedServiceUrls = stringListAdapter.fromJson(this)
                8 -> xpZenmeViaServiceUrls = stringListAdapter.fromJson(this)
                9 -> xpTalbeVioServiceUrls = stringListAdapter.fromJson(this)
                10 -> xpIxbeVanServiceUrls = stringListAdapter.fromJson(this)
                11 -> xpPromoButtonServiceUrls = stringListAdapter.fromJson(this)
                12 -> xpHubServiceUrls = stringListAdapter.fromJson(this)
                13 -> xpEmbeddedPromotionServiceUrls = stringListAdapter.fromJson(this)
                -1 -> {
                    // An unrecognised name returns -1. Both the name and its whole value,
                    // including any nested arrays or objects, must be consumed before the loop
                    // asks for the next name.
                    this.skipName()
                    this.skipValue()
                    continue
                }
                else -> {
                }
            }
        }

        // Any key never seen leaves its property null. For example, {"bUs":[...]} yields an
        // instance whose other thirteen properties are all null.
        endObject()
        ServiceDiscoveryData(
          baseUrls = baseUrls,
          navidadEventsUrls = navidadEventsUrls,
          navidadHbAuctionUrls = navidadHbAuctionUrls,
          zenvaRioUrls = zenvaRioUrls,
          receiptNotificationUrl = receiptNotificationUrl,
          xpBannerServiceUrls = xpBannerServiceUrls,
          xpInterstitialServiceUrls = xpInterstitialServiceUrls,
          xpRewardedServiceUrls = xpRewardedServiceUrls,
          xpZenmeViaServiceUrls = xpZenmeViaServiceUrls,
          xpTalbeVioServiceUrls = xpTalbeVioServiceUrls,
          xpIxbeVanServiceUrls = xpIxbeVanServiceUrls,
          xpPromoButtonServiceUrls = xpPromoButtonServiceUrls,
          xpHubServiceUrls = xpHubServiceUrls,
          xpEmbeddedPromotionServiceUrls = xpEmbeddedPromotionServiceUrls
        )
    }

    public override fun toJson(writer: JsonWriter, value: ServiceDiscoveryData?): Unit {
        // A null top-level value cannot be written here. Callers that need null must wrap the
        // adapter with nullSafe().
        if (value === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table. Null properties are still
        // handed to the delegate adapters along with their names.
        writer.run {
            beginObject()
            name("bUs")
            stringListAdapter.toJson(this, value.baseUrls)
            name("aTUs")
            stringListAdapter.toJson(this, value.navidadEventsUrls)
            name("hBUs")
            stringListAdapter.toJson(this, value.navidadHbAuctionUrls)
            name("aAUs")
            stringListAdapter.toJson(this, value.zenvaRioUrls)
            name("rNU")
            stringAdapter.toJson(this, value.receiptNotificationUrl)
            name("xpBUs")
            stringListAdapter.toJson(this, value.xpBannerServiceUrls)
            name("xpIUs")
            stringListAdapter.toJson(this, value.xpInterstitialServiceUrls)
            name("xpRUs")
            stringListAdapter.toJson(this, value.xpRewardedServiceUrls)
            name("xpANUs")
            stringListAdapter.toJson(this, value.xpZenmeViaServiceUrls)
            name("xpMNUs")
            stringListAdapter.toJson(this, value.xpTalbeVioServiceUrls)
            name("xpDBUs")
            stringListAdapter.toJson(this, value.xpIxbeVanServiceUrls)
            name("xpPBUs")
            stringListAdapter.toJson(this, value.xpPromoButtonServiceUrls)
            name("xpHUs")
            stringListAdapter.toJson(this, value.xpHubServiceUrls)
            name("xpEPUs")
            stringListAdapter.toJson(this, value.xpEmbeddedPromotionServiceUrls)
            endObject()
        }
    }
}
