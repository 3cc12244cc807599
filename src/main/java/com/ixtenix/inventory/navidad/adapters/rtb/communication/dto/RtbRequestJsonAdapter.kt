/*
 * Reads and writes RtbRequest as a JSON object of twenty keys, mapping short names such as tmax,
 * imp, regs, at, wseat and bapp onto descriptive properties. Scalars, nested objects, the
 * impression list and string sets each go through one shared Moshi adapter per type. fromJson
 * records which keys appeared in a twenty-bit mask. If any key is missing, it builds the object
 * through a cached reflected constructor so that those properties keep their declared defaults.
 * toJson writes all twenty keys back in the order of options.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RtbRequest>() {
    /**
     * The position in this list is what selectName returns, so each when branch and its bit depend
     * on this order. A new key belongs at the end, with the next index and bit, and must also be
     * added to both constructor calls and to toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "test", "tmax", "app",
        "device", "ext", "imp", "user", "regs", "source", "site", "at", "wseat", "bseat",
        "allimps", "cur", "wlang", "bcat", "badv", "bapp")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Shared by test, tmax, at and allimps.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "test")

    /**
     * One adapter serves app, device, ext, user, regs, source and site, and nested values stay as
     * generic maps, lists, strings, numbers and booleans. Any number inside them, such as 300 in
     * device, is read back as the Double 300.0.
     */
    private val mapAdapter: JsonAdapter<MutableMap<String, Any>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(),
        "app")

    /**
     * Each element is decoded and encoded by whatever adapter moshi provides for Impression.
     */
    private val listAdapter: JsonAdapter<List<Impression>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Impression::class.java), emptySet(),
        "impressions")

    /**
     * Shared by all seven string-set keys; duplicate strings in a JSON array collapse into one
     * entry because the result is a Set.
     */
    private val setAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
        Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
        "seatsWhiteList")

    // Cached synthetic constructor, used when some properties were absent in the JSON
    @Volatile
    private var constructorRef: Constructor<RtbRequest>? = null

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("RtbRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): RtbRequest {
        // Bit n, from 1 for id to 524288 for bapp, is cleared when key n is read, even when its
        // value is an explicit null. A repeated key overwrites the earlier value.
        var i = -1
        var id: String? = null
        var test: Int? = null
        var maxExchangeTimeMillis: Int? = null
        var app: MutableMap<String, Any>? = null
        var device: MutableMap<String, Any>? = null
        var extension: MutableMap<String, Any>? = null
        var impressions: List<Impression>? = null
        var user: MutableMap<String, Any>? = null
        var regulations: MutableMap<String, Any>? = null
        var source: MutableMap<String, Any>? = null
        var site: MutableMap<String, Any>? = null
        var auctionType: Int? = null
        var seatsWhiteList: Set<String>? = null
        var seatsBlackList: Set<String>? = null
        var allImpressions: Int? = null
        var allowedCurrencies: Set<String>? = null
        var languageWhiteList: Set<String>? = null
        var blockedCategories: Set<String>? = null
        var blockedAdvertisersByDomain: Set<String>? = null
        var blockedApplications: Set<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their full value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    i = i and 1.inv()
                }
                1 -> {
                    test = integerAdapter.fromJson(reader)
                    i = i and 2.inv()
                }
                2 -> {
                    maxExchangeTimeMillis = integerAdapter.fromJson(reader)
                    i = i and 4.inv()
                }
                3 -> {
                    app = mapAdapter.fromJson(reader)
                    i = i and 8.inv()
                }
                4 -> {
                    device = mapAdapter.fromJson(reader)
                    i = i and 16.inv()
                }
                5 -> {
                    extension = mapAdapter.fromJson(reader)
                    i = i and 32.inv()
                }
                6 -> {
                    impressions = listAdapter.fromJson(reader)
                    i = i and 64.inv()
                }
                7 -> {
                    user = mapAdapter.fromJson(reader)
                    i = i and 128.inv()
                }
                8 -> {
                    regulations = mapAdapter.fromJson(reader)
                    i = i and 256.inv()
                }
                9 -> {
                    source = mapAdapter.fromJson(reader)
                    i = i and 512.inv()
                }
                10 -> {
                    site = mapAdapter.fromJson(reader)
                    i = i and 1024.inv()
                }
                11 -> {
                    auctionType = integerAdapter.fromJson(reader)
                    i = i and 2048.inv()
                }
                12 -> {
                    seatsWhiteList = setAdapter.fromJson(reader)
                    i = i and 4096.inv()
                }
                13 -> {
                    seatsBlackList = setAdapter.fromJson(reader)
                    i = i and 8192.inv()
                }
                14 -> {
                    allImpressions = integerAdapter.fromJson(reader)
                    i = i and 16384.inv()
                }
                15 -> {
                    allowedCurrencies = setAdapter.fromJson(reader)
                    i = i and 32768.inv()
                }
                16 -> {
                    languageWhiteList = setAdapter.fromJson(reader)
                    i = i and 65536.inv()
                }
                17 -> {
                    blockedCategories = setAdapter.fromJson(reader)
                    i = i and 131072.inv()
                }
                18 -> {
                    blockedAdvertisersByDomain = setAdapter.fromJson(reader)
                    i = i and 262144.inv()
                }
                19 -> {
                    blockedApplications = setAdapter.fromJson(reader)
                    i = i and 524288.inv()
                }
            }
        }
        reader.endObject()
        // -1048576 is -1 with the low twenty bits cleared, so this path needs every key to be
        // present. Example: a request with only id, tmax and imp leaves i = -1 & ~1 & ~4 & ~64 =
        // -70 and takes the reflected path.
        if (i == -1048576) {
            return RtbRequest(
                id = id,
                test = test,
                maxExchangeTimeMillis = maxExchangeTimeMillis,
                app = app,
                device = device,
                extension = extension,
                impressions = impressions,
                user = user,
                regulations = regulations,
                source = source,
                site = site,
                auctionType = auctionType,
                seatsWhiteList = seatsWhiteList,
                seatsBlackList = seatsBlackList,
                allImpressions = allImpressions,
                allowedCurrencies = allowedCurrencies,
                languageWhiteList = languageWhiteList,
                blockedCategories = blockedCategories,
                blockedAdvertisersByDomain = blockedAdvertisersByDomain,
                blockedApplications = blockedApplications
            )
        } else {
            // The signature is the twenty properties, then an int mask and a marker. It is
            // resolved once and cached, and two threads racing on the first call only repeat the
            // lookup.
            val localConstructor: Constructor<RtbRequest> = this.constructorRef ?:
            RtbRequest::class.java.getDeclaredConstructor(
                String::class.java, java.lang.Integer::class.java, java.lang.Integer::class.java,
                Map::class.java, Map::class.java, Map::class.java, List::class.java,
                Map::class.java, Map::class.java, Map::class.java, Map::class.java,
                java.lang.Integer::class.java, Set::class.java, Set::class.java,
                java.lang.Integer::class.java, Set::class.java, Set::class.java,
                Set::class.java, Set::class.java, Set::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // The argument order must match the parameter order above. i tells the constructor
            // which properties to default, and the trailing null fills the marker slot.
            val args = arrayOf<Any?>(id, test, maxExchangeTimeMillis, app, device, extension,
                impressions, user, regulations, source, site, auctionType, seatsWhiteList,
                seatsBlackList, allImpressions, allowedCurrencies, languageWhiteList,
                blockedCategories, blockedAdvertisersByDomain, blockedApplications, i, null)
            // An exception thrown inside the constructor reaches the caller wrapped by reflection
            // rather than directly.
            return localConstructor.newInstance(*args)
        }
    }

    override fun toJson(writer: JsonWriter, value: RtbRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, each followed by its property. Null
        // properties are kept or dropped according to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("test")
        integerAdapter.toJson(writer, value.test)
        writer.name("tmax")
        integerAdapter.toJson(writer, value.maxExchangeTimeMillis)
        writer.name("app")
        mapAdapter.toJson(writer, value.app)
        writer.name("device")
        mapAdapter.toJson(writer, value.device)
        writer.name("ext")
        mapAdapter.toJson(writer, value.extension)
        writer.name("imp")
        listAdapter.toJson(writer, value.impressions)
        writer.name("user")
        mapAdapter.toJson(writer, value.user)
        writer.name("regs")
        mapAdapter.toJson(writer, value.regulations)
        writer.name("source")
        mapAdapter.toJson(writer, value.source)
        writer.name("site")
        mapAdapter.toJson(writer, value.site)
        writer.name("at")
        integerAdapter.toJson(writer, value.auctionType)
        writer.name("wseat")
        // Sets are written as JSON arrays in the set's own iteration order.
        setAdapter.toJson(writer, value.seatsWhiteList)
        writer.name("bseat")
        setAdapter.toJson(writer, value.seatsBlackList)
        writer.name("allimps")
        integerAdapter.toJson(writer, value.allImpressions)
        writer.name("cur")
        setAdapter.toJson(writer, value.allowedCurrencies)
        writer.name("wlang")
        setAdapter.toJson(writer, value.languageWhiteList)
        writer.name("bcat")
        setAdapter.toJson(writer, value.blockedCategories)
        writer.name("badv")
        setAdapter.toJson(writer, value.blockedAdvertisersByDomain)
        writer.name("bapp")
        setAdapter.toJson(writer, value.blockedApplications)
        writer.endObject()
    }
}
