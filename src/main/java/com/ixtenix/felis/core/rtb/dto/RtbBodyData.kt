/*
 * RtbBodyData holds a bid request body whose JSON keys follow OpenRTB field names, and Moshi
 * serializes it through generated adapters. Callers add data by calling mergeMapField or
 * mergeSetField, which pick one property by enum and combine the incoming value with the current
 * one instead of replacing it. Object nodes are deep-merged, ext is merged one level deep, and
 * string-set nodes are unioned. The nested Client classes read app, device, regulation and user
 * values when they are constructed. Their toMap turns them into plain maps through the shared
 * jsonParser, ready to pass to mergeMapField.
 */
package com.ixtenix.felis.core.rtb.dto

import android.util.DisplayMetrics
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.di2.FelisComponent2
import java.util.UUID
import value.ValueHolder

/**
 * Every field is mutable and nullable so that merges can fill it in later. Each instance gets a
 * fresh random UUID as its id, and test defaults to 0.
 */
@JsonClass(generateAdapter = true)
data class RtbBodyData(
    var id: String = UUID.randomUUID().toString(),
    var test: Int? = 0,
    @Json(name = "tmax") var maxExchangeTimeMillis: Int? = null,
    var app: Map<String, Any?>? = null,
    var device: Map<String, Any?>? = null,
    @Json(name = "ext") var extension: MutableMap<String, Map<String, ValueHolder>>? = null,
    @Json(name = "imp") var impressions: List<ImpressionData>? = null,
    var user: Map<String, Any?>? = null,
    @Json(name = "regs") var regulations: Map<String, Any?>? = null,
    var source: Map<String, Any?>? = null,
    @Json(name = "site") var site: Map<String, Any?>? = null,
    @Json(name = "at") var auctionType: Int? = null,
    @Json(name = "wseat") var seatsWhiteList: Set<String>? = null,
    @Json(name = "bseat") var seatsBlackList: Set<String>? = null,
    @Json(name = "allimps") var allImpressions: Int? = null,
    @Json(name = "cur") var allowedCurrencies: Set<String>? = null,
    @Json(name = "wlang") var languageWhiteList: Set<String>? = null,
    @Json(name = "bcat") var blockedCategories: Set<String>? = null,
    @Json(name = "badv") var blockedAdvertisersByDomain: Set<String>? = null,
    @Json(name = "bapp") var blockedApplications: Set<String>? = null
) {

    /**
     * Merges map2 into map1 one level deep. For each key the two inner maps are joined with +, so
     * map2's inner entries win on equal inner keys and inner values are not merged further. For
     * example, {a:{x:1}} and {a:{x:9,y:2}} give {a:{x:9,y:2}}. A non-empty map1 is changed in
     * place and returned.
     */
    private fun <V> mergeNestedMaps(
        map1: MutableMap<String, Map<String, V>>?,
        map2: Map<String, Map<String, V>>?
    ): MutableMap<String, Map<String, V>>? {
        var mergedMap = map1
        // A null or empty map1 is swapped for a new map only when map2 has entries. If both are
        // null or empty, map1 comes back unchanged, so a null stays null.
        if (mergedMap.isNullOrEmpty() && !map2.isNullOrEmpty()) {
            mergedMap = mutableMapOf()
        }
        map2?.forEach { (key, value) ->
            val existingInnerMap = mergedMap?.get(key) ?: emptyMap()
            mergedMap?.set(key, (existingInnerMap + value))
        }
        return mergedMap
    }

    // Nested maps are merged recursively, any other value replaces the existing one
    @Suppress("UNCHECKED_CAST")
    private fun deepMergeMaps(
        map1: MutableMap<String, Any?>?,
        map2: Map<String, Any?>?
    ): MutableMap<String, Any?>? {
        // Uses the same null or empty handling as mergeNestedMaps: a new map is created only when
        // map2 has entries.
        var mergedMap = map1

        if (mergedMap.isNullOrEmpty() && !map2.isNullOrEmpty()) {
            mergedMap = mutableMapOf()
        }

        map2?.forEach { (key, value) ->
            if (value is Map<*, *>) {
                // If the existing value is not a map, for example a String, the as? cast drops it.
                // So {geo:"X"} merged with {geo:{city:"Y"}} gives {geo:{city:"Y"}}. The copy means
                // the nested map already stored in map1 is never written to.
                val nestedMap1 = (mergedMap?.get(key) as? Map<String, Any?> ?: emptyMap()).toMutableMap()
                val nestedMap2 = value as? Map<String, Any?> ?: emptyMap()
                mergedMap?.put(key, deepMergeMaps(nestedMap1, nestedMap2))
            } else {
                // Lists and scalars replace the existing value whole. A null value in map2
                // overwrites with null rather than removing the key.
                mergedMap?.put(key, value)
            }
        }
        return mergedMap
    }

    /**
     * Returns the union as a new read-only set and leaves both inputs untouched. An empty union
     * becomes null, so null plus an empty set stays null, while {"USD"} plus null gives {"USD"}.
     */
    private fun mergeSets(set1: Set<String>?, set2: Set<String>?): Set<String>? {
        val mergedSet: MutableSet<String> = mutableSetOf()
        mergedSet.addAll(set1 ?: emptySet())
        mergedSet.addAll(set2 ?: emptySet())
        return if (mergedSet.isEmpty()) null else mergedSet.toSet()
    }

    /**
     * Each map node is copied into a mutable map before the merge, so a read-only map stored from
     * toMap or from a caller can be merged into. The result is then copied again. If both the node
     * and map are null, the node stays null.
     */
    fun mergeMapField(type: RtbNodeTypeMap, map: Map<String, Any?>?) {
        when (type) {
            RtbNodeTypeMap.APP -> this.app = deepMergeMaps(this.app?.toMutableMap(), map)?.toMutableMap()
            RtbNodeTypeMap.USER -> this.user = deepMergeMaps(this.user?.toMutableMap(), map)?.toMutableMap()
            RtbNodeTypeMap.SITE -> this.site = deepMergeMaps(this.site?.toMutableMap(), map)?.toMutableMap()
            RtbNodeTypeMap.SOURCE -> this.source = deepMergeMaps(this.source?.toMutableMap(), map)?.toMutableMap()
            RtbNodeTypeMap.DEVICE -> this.device = deepMergeMaps(this.device?.toMutableMap(), map)?.toMutableMap()
            RtbNodeTypeMap.REGULATIONS -> this.regulations = deepMergeMaps(this.regulations?.toMutableMap(), map)?.toMutableMap()
            // extension is passed without a copy, so a non-empty extension is changed in place.
            // Generic casts are erased, so the inner values are not checked to be ValueHolder
            // here.
            RtbNodeTypeMap.EXTENSIONS -> {
                @Suppress("UNCHECKED_CAST")
                this.extension = mergeNestedMaps(extension, map as Map<String, Map<String, ValueHolder>>?)
            }
        }
    }

    /**
     * Every constant unions the incoming set into its property through mergeSets.
     */
    fun mergeSetField(type: RtbNodeTypeSet, set: Set<String>?) {
        when (type) {
            RtbNodeTypeSet.W_SEAT -> this.seatsWhiteList = mergeSets(this.seatsWhiteList, set)
            RtbNodeTypeSet.B_SEAT -> this.seatsBlackList = mergeSets(this.seatsBlackList, set)
            RtbNodeTypeSet.CUR -> this.allowedCurrencies = mergeSets(this.allowedCurrencies, set)
            RtbNodeTypeSet.W_LANG -> this.languageWhiteList = mergeSets(this.languageWhiteList, set)
            RtbNodeTypeSet.B_CAT -> this.blockedCategories = mergeSets(this.blockedCategories, set)
            RtbNodeTypeSet.B_ADV -> this.blockedAdvertisersByDomain = mergeSets(this.blockedAdvertisersByDomain, set)
            RtbNodeTypeSet.B_APP -> this.blockedApplications = mergeSets(this.blockedApplications, set)
        }
    }

    enum class RtbNodeTypeMap(val systemName: String) {
        APP("app"),
        USER("user"),
        SITE("site"),
        DEVICE("device"),
        SOURCE("source"),
        REGULATIONS("regs"),
        EXTENSIONS("ext")
    }

    enum class RtbNodeTypeSet(val systemName: String) {
        W_SEAT("wseat"),
        B_SEAT("bseat"),
        CUR("cur"),
        W_LANG("wlang"),
        B_CAT("bcat"),
        B_ADV("badv"),
        B_APP("bapp")
    }

    /**
     * The defaults read FelisLocator.environmentInfo once, when the object is built. id and bundle
     * both take appId.
     */
    @JsonClass(generateAdapter = true)
    data class ClientApp(
        val id: String = FelisLocator.environmentInfo.appId,
        val name: String = FelisLocator.environmentInfo.appName,
        val bundle: String = FelisLocator.environmentInfo.appId,
        val ver: String = FelisLocator.environmentInfo.appVersion,
        val publisher: Publisher = Publisher()
    ) {

        @JsonClass(generateAdapter = true)
        data class Publisher(
            val domain: String = "gamestudio.example",
            val name: String = "Game Studio"
        )

        /**
         * When jsonParser returns null, toMap gives an empty mutable map, so callers always get a
         * map to merge.
         */
        fun toMap(): Map<String, Any?> {
            @Suppress("UNCHECKED_CAST")
                return (FelisComponent2.instanceOrThrow().jsonParser.toMap(ClientApp::class.java, this) as Map<String, Any?>?)
                ?.toMutableMap()
                ?: mutableMapOf<String, Any?>()
        }
    }

    /**
     * Values are captured once, when the object is built, so later connectivity or screen changes
     * are not reflected. geo has no default and must be given. pxratio uses integer division: a
     * dpi of 480 over DENSITY_DEFAULT 160 gives 3, and 420 truncates to 2. hwv repeats model.
     */
    @JsonClass(generateAdapter = true)
    data class ClientDevice(
        val ua: String = FelisLocator.environmentInfo.userAgentName,
        val os: String = "Android",
        val osv: String = FelisLocator.environmentInfo.deviceInfo.osVersion,
        val language: String = FelisLocator.environmentInfo.appLanguage,
        val make: String = FelisLocator.environmentInfo.deviceInfo.manufacturer,
        val model: String = FelisLocator.environmentInfo.deviceInfo.model,
        val hwv: String = FelisLocator.environmentInfo.deviceInfo.model,
        val h: Int = FelisLocator.environmentInfo.deviceInfo.screenProperties.height,
        val w: Int = FelisLocator.environmentInfo.deviceInfo.screenProperties.width,
        val ppi: Int = FelisLocator.environmentInfo.deviceInfo.screenProperties.ppi,
        val pxratio: Int = FelisLocator.environmentInfo.deviceInfo.screenProperties.dpi / DisplayMetrics.DENSITY_DEFAULT,
        val js: Int = 1,
        val ifa: String? = null,
        val lmt: Int = 0,
        val dnt: Int = 0,
        val devicetype: Int = FelisLocator.environmentInfo.deviceInfo.deviceType,
        val connectiontype: Int = when (FelisComponent2.instanceOrThrow().connectivityObserver.getNetworkType()) {
            /**
             * The when covers Wifi, Cellular and null, which map to 2, 3 and 0.
             */
            ConnectivityObserver.NetworkType.Wifi -> 2
            ConnectivityObserver.NetworkType.Cellular -> 3
            null -> 0
        },
        val geo: Geo
    ) {

        @JsonClass(generateAdapter = true)
        data class Geo(
            val country: String
        )

        // Works like ClientApp.toMap, giving an empty map when the parser returns null.
        fun toMap(): Map<String, Any?> {
            @Suppress("UNCHECKED_CAST")
                return (FelisComponent2.instanceOrThrow().jsonParser.toMap(ClientDevice::class.java, this) as Map<String, Any?>?)
                ?.toMutableMap()
                ?: mutableMapOf<String, Any?>()
        }
    }

    /**
     * coppa is 0 only when the age limit is passed. False or unknown gives 1.
     */
    @JsonClass(generateAdapter = true)
    data class ClientRegulations(
        val coppa: Int = FelisLocator.compliance.getPreferences().isAgeLimitPassed()?.let { if (it) 0 else 1 } ?: 1,
        val ext: Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            // Upper-casing makes the match case-insensitive, so "gdpr" adds gdpr=1. Any other
            // regulation name adds neither key.
            when (FelisLocator.compliance.getPreferences().getRegulation().uppercase()) {
                "GDPR" -> put("gdpr", 1)
                "LGPD" -> put("lgpd", 1)
            }
            // The value is read from shared preferences under the key IABUSPrivacy_String, at
            // construction time only.
            val usp =
                FelisComponent2.instanceOrThrow().sharedPreferences.getString("IABUSPrivacy_String", null)
            // A missing, empty or blank value leaves us_privacy out of ext.
            if (!usp.isNullOrBlank()) {
                put("us_privacy", usp)
            }
        }
    ) {

        // Works like ClientApp.toMap, giving an empty map when the parser returns null.
        fun toMap(): Map<String, Any?> {
            @Suppress("UNCHECKED_CAST")
                return (FelisComponent2.instanceOrThrow().jsonParser.toMap(ClientRegulations::class.java, this) as Map<String, Any?>?)
                ?.toMutableMap()
                ?: mutableMapOf<String, Any?>()
        }
    }

    @JsonClass(generateAdapter = true)
    data class ClientUser(
        val yearOfBirth: Int? = null,
        val userGender: String? = null
    ) {

        /**
         * Works like ClientApp.toMap, giving an empty map when the parser returns null.
         */
        fun toMap(): Map<String, Any?> {
            @Suppress("UNCHECKED_CAST")
                return (FelisComponent2.instanceOrThrow().jsonParser.toMap(ClientUser::class.java, this) as Map<String, Any?>?)
                ?.toMutableMap()
                ?: mutableMapOf<String, Any?>()
        }
    }
}
