/*
 * Models an OpenRTB bid request that Moshi converts to and from JSON, and lets callers fold extra
 * data into an existing request. Object-valued nodes such as app, device or regs are kept as loose
 * string-keyed maps. String-list nodes such as wseat or bcat are kept as sets. The two internal
 * mergeWith overloads pick the target field through an enum and assign back a merged copy, so
 * repeated calls build up the request step by step.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RtbRequest(
    var id: String? = null,                                                 // uniq request ID
    var test: Int? = null,
    @param:Json(name = "tmax") @property:Json(name = "tmax") var maxExchangeTimeMillis: Int? = null, // max amount of time to wait for all biddings
    var app: MutableMap<String, Any>? = null,                               // App declare for openRtb
    var device: MutableMap<String, Any>? = null,                               // Device declare for openRtb
    @param:Json(name = "ext") @property:Json(name = "ext") var extension: MutableMap<String, Any>? = null,                              // Additional declare for openRtb
    @param:Json(name = "imp") @property:Json(name = "imp") var impressions: List<Impression>? = null,                     // List of impression
    var user: MutableMap<String, Any>? = null,                              // User declare for openRtb
    @param:Json(name = "regs") @property:Json(name = "regs") var regulations: MutableMap<String, Any>? = null,                           // Regulations declare for openRtb
    var source: MutableMap<String, Any>? = null,
    @param:Json(name = "site") @property:Json(name = "site") var site: MutableMap<String, Any>? = null,                             // Site declare for openRtb
    @param:Json(name = "at") @property:Json(name = "at") var auctionType: Int? = null,                    // Auction type
    @param:Json(name = "wseat") @property:Json(name = "wseat") var seatsWhiteList: Set<String>? = null,              // Whitelist for buyers
    @param:Json(name = "bseat") @property:Json(name = "bseat") var seatsBlackList: Set<String>? = null,              // Blacklist for buyers
    @param:Json(name = "allimps") @property:Json(name = "allimps") var allImpressions: Int? = null,
    @param:Json(name = "cur") @property:Json(name = "cur") var allowedCurrencies: Set<String>? = null,             // Currency white list for request
    @param:Json(name = "wlang") @property:Json(name = "wlang") var languageWhiteList: Set<String>? = null,           // Language whitelist
    @param:Json(name = "bcat") @property:Json(name = "bcat") var blockedCategories: Set<String>? = null,            // Blacklist categories
    @param:Json(name = "badv") @property:Json(name = "badv") var blockedAdvertisersByDomain: Set<String>? = null,   // Blacklist advertisers by domains
    @param:Json(name = "bapp") @property:Json(name = "bapp") var blockedApplications: Set<String>? = null           // Blacklist applications
) {

    // Merges newNode into the receiver key by key and returns the result, which may be a new map
    // rather than the receiver. If the receiver is null and newNode is null or empty, the result
    // is null. If the receiver is empty and newNode is null, the empty receiver is returned.
    private fun MutableMap<String, Any>?.mergeNodes(newNode: Map<String, Any>?): MutableMap<String, Any>? {
        // update current map with new data, nested maps are merged recursively
        var holder: MutableMap<String, Any>? = this
        // A null or empty receiver cannot simply be written into, so a fresh map is used as soon
        // as there is something to add.
        if (holder.isNullOrEmpty() && !newNode.isNullOrEmpty()) holder = mutableMapOf<String, Any>()
        if (newNode != null) {
            for ((key, value) in newNode) {
                if (value is Map<*, *>) {
                    // A nested map is merged with the existing value under the same key; an
                    // existing value that is not a map counts as empty and is replaced. For
                    // example, {"geo":{"lat":1}} merged with {"geo":{"lon":2}} gives
                    // {"geo":{"lat":1,"lon":2}}.
                    val currentSubNode = ((holder?.get(key) as? Map<String, Any>) ?: emptyMap<String, Any>()).toMutableMap()
                    val newSubNode: Map<String, Any> = value as? Map<String, Any> ?: emptyMap<String, Any>()
                    holder?.set(key, currentSubNode.mergeNodes(newSubNode) as Any)
                }
                else {
                    // Scalars and lists overwrite the old value and are not combined, so the newer
                    // value wins.
                    holder?.set(key, value)
                }
            }
        }
        return holder
    }

    // Returns the union of both sets, or null when the union is empty, so an empty set is never
    // stored in a field.
    private fun Set<String>?.mergeWith(otherSet: Set<String>?): Set<String>? {
        val holder = mutableSetOf<String>()
        holder.addAll(this ?: emptySet())
        holder.addAll(otherSet ?: emptySet())
        if (holder.isEmpty()) return null
        return holder.toSet()
    }

    // Only ever adds entries to the chosen set; it never removes them. For example, with bcat
    // {"IAB1"} plus {"IAB2"}, blockedCategories becomes {"IAB1","IAB2"}.
    internal fun mergeWith(type: RtbNodeTypeSet, value: Set<String>?) {
        when (type) {
            RtbNodeTypeSet.W_SEAT   -> { seatsWhiteList = seatsWhiteList.mergeWith(value) }
            RtbNodeTypeSet.B_SEAT   -> { seatsBlackList = seatsBlackList.mergeWith(value) }
            RtbNodeTypeSet.CUR      -> { allowedCurrencies = allowedCurrencies.mergeWith(value) }
            RtbNodeTypeSet.W_LANG   -> { languageWhiteList = languageWhiteList.mergeWith(value) }
            RtbNodeTypeSet.B_CAT    -> { blockedCategories = blockedCategories.mergeWith(value) }
            RtbNodeTypeSet.B_ADV    -> { blockedAdvertisersByDomain = blockedAdvertisersByDomain.mergeWith(value) }
            RtbNodeTypeSet.B_APP    -> { blockedApplications = blockedApplications.mergeWith(value) }
        }
    }

    internal fun mergeWith(type: RtbNodeTypeMap, value: Map<String, Any>?) {
        when (type) {
            // The current map is copied before merging, so a map the caller passed in earlier is
            // not changed. The result is copied again before it is assigned back.
            RtbNodeTypeMap.APP          -> { app = (app?.toMutableMap()).mergeNodes(value)?.toMutableMap() }
            RtbNodeTypeMap.USER         -> { user = (user?.toMutableMap()).mergeNodes(value)?.toMutableMap() }
            RtbNodeTypeMap.SITE         -> { site = (site?.toMutableMap()).mergeNodes(value)?.toMutableMap() }
            RtbNodeTypeMap.SOURCE       -> { source = (source?.toMutableMap()).mergeNodes(value)?.toMutableMap() }
            RtbNodeTypeMap.DEVICE       -> { device = (device?.toMutableMap()).mergeNodes(value)?.toMutableMap() }
            RtbNodeTypeMap.REGULATIONS  -> { regulations = (regulations?.toMutableMap()).mergeNodes(value)?.toMutableMap() }
            RtbNodeTypeMap.EXTENSIONS   -> { extension = (extension?.toMutableMap()).mergeNodes(value)?.toMutableMap() }
        }
    }

    // Each systemName equals the JSON key of the map field that the matching branch updates.
    enum class RtbNodeTypeMap (val systemName: String) {
        APP("app"),
        USER("user"),
        SITE("site"),
        DEVICE("device"),
        SOURCE("source"),
        REGULATIONS("regs"),
        EXTENSIONS("ext")
    }

    // Each systemName equals the JSON key of the set field that the matching branch updates.
    enum class RtbNodeTypeSet (val systemName: String) {
        W_SEAT("wseat"),            // Whitelist for buyers
        B_SEAT("bseat"),            // Blacklist for buyers
        CUR("cur"),                 // Currency white list for request
        W_LANG("wlang"),            // Language whitelist
        B_CAT("bcat"),              // Blacklist categories
        B_ADV("badv"),              // Blacklist advertisers by domains
        B_APP("bapp")               // Blacklist applications
    }
}
