/*
 * Converts RtbBodyData to and from a JSON object with twenty known keys, among them id, imp, app,
 * device and several string lists. fromJson reads keys in any order and hands each to a delegate
 * adapter chosen by its index in options. It clears one bit of mask0 for each key seen and skips
 * unknown keys. A fully cleared mask leads to a direct constructor call. Any missing key instead
 * routes the values through a reflected Kotlin defaults constructor, cached in constructorCache.
 * toJson writes all twenty keys back in options order.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import value.ValueHolder
import java.lang.reflect.Constructor

/**
 * Moshi JSON adapter.
 */
internal class RtbBodyDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RtbBodyData>() {
    /**
     * Index i of this list is the selectName result handled by branch i in fromJson, and it owns
     * bit 1 shl i of mask0, so this order must stay aligned with both. The twenty keys use bits 0
     * through 19, which is where the -1048576 check below comes from.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("id", "test", "tmax", "app", "device", "ext", "imp", "user", "regs", "source", "site", "at",
            "wseat", "bseat", "allimps", "cur", "wlang", "bcat", "badv", "bapp")

    /**
     * Only id is read through this adapter. The string lists arrive as sets through setAdapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "id")

    /**
     * Shared by test, tmax, at and allimps. The boxed Int type lets a JSON null come through as
     * null instead of failing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "test")

    /**
     * One adapter serves the six free-form objects app, device, user, regs, source and site. Their
     * contents are kept as untyped values in a String-keyed map.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java, String::class.java, Any::class.java
        ),
        emptySet(), "app")

    /**
     * Reads ext as a two-level map. Each outer key maps to a String-keyed map whose values are
     * decoded by whatever adapter Moshi has for ValueHolder.
     */
    private val extensionAdapter: JsonAdapter<MutableMap<String, Map<String, ValueHolder>>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java, String::class.java,
                Types.newParameterizedType(
                MutableMap::class.java, String::class.java, ValueHolder::class.java
            )
        ),
        emptySet(), "extension")

    /**
     * Decodes imp as a list, with each element read by the adapter Moshi resolves for
     * ImpressionData.
     */
    private val impressionsAdapter: JsonAdapter<List<ImpressionData>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ImpressionData::class.java),
        emptySet(), "impressions")

    /**
     * Shared by the seven keys wseat, bseat, cur, wlang, bcat, badv and bapp. Decoding into a Set
     * drops repeated entries.
     */
    private val setAdapter: JsonAdapter<Set<String>?> = moshi.adapter(Types.newParameterizedType(
        Set::class.java, String::class.java),
        emptySet(), "seatsWhiteList")

    @Volatile
    private var constructorCache: Constructor<RtbBodyData>? = null

    override fun fromJson(reader: JsonReader): RtbBodyData {
        // A cleared bit marks a property read from JSON; set bits get the constructor's defaults.
        var mask0 = -1

        var id: String? = null
        var test: Int? = null
        var maxExchangeTimeMillis: Int? = null
        var app: Map<String, Any?>? = null
        var device: Map<String, Any?>? = null
        var extension: MutableMap<String, Map<String, ValueHolder>>? = null
        var impressions: List<ImpressionData>? = null
        var user: Map<String, Any?>? = null
        var regulations: Map<String, Any?>? = null
        var source: Map<String, Any?>? = null
        var site: Map<String, Any?>? = null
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
            // Each branch stores the decoded value and clears its bit. A key seen twice keeps its
            // last value. A JSON null still clears the bit, so null replaces the default for that
            // property.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its whole value, including any nested object or array,
                    // are consumed here so that parsing stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    test = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    maxExchangeTimeMillis = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    app = mapAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    device = mapAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // An ext value that is not an object of objects fails inside this call with a
                    // JsonDataException, and the whole decode stops.
                    extension = extensionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    // Each element object is read completely by the element adapter before control
                    // returns here for the next key of the body.
                    impressions = impressionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    user = mapAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    regulations = mapAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    source = mapAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    site = mapAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    auctionType = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    // The wseat and bseat sets, like the other five lists, fill separate variables
                    // even though they share setAdapter.
                    seatsWhiteList = setAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    seatsBlackList = setAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    allImpressions = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    allowedCurrencies = setAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    languageWhiteList = setAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    blockedCategories = setAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    blockedAdvertisersByDomain = setAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    blockedApplications = setAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
            }
        }
        reader.endObject()
        // -1048576 is -1 with bits 0 to 19 cleared, meaning all twenty keys appeared. A body
        // carrying only id and imp clears 0x1 and 0x40, which leaves mask0 at -66, so the defaults
        // path below runs.
        if (mask0 == -1048576) {
            // The direct call avoids reflection and is reached only when every property came from
            // the JSON.
            return RtbBodyData(
                id as String,
                test,
                maxExchangeTimeMillis,
                app,
                device,
                extension,
                impressions,
                user,
                regulations,
                source,
                site,
                auctionType,
                seatsWhiteList,
                seatsBlackList,
                allImpressions,
                allowedCurrencies,
                languageWhiteList,
                blockedCategories,
                blockedAdvertisersByDomain,
                blockedApplications
            )
        } else {
            // Parameter types must match RtbBodyData's primary constructor exactly and in order,
            // followed by the int mask and the marker class. Otherwise getDeclaredConstructor
            // throws NoSuchMethodException. MutableMap, MutableList and MutableSet name the same
            // Java interfaces as Map, List and Set, so they match read-only Kotlin property types.
            val localConstructor: Constructor<RtbBodyData> = this.constructorCache ?:
                RtbBodyData::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                MutableMap::class.java,
                MutableMap::class.java,
                MutableMap::class.java,
                MutableList::class.java,
                MutableMap::class.java,
                MutableMap::class.java,
                MutableMap::class.java,
                MutableMap::class.java,
                Int::class.javaObjectType,
                MutableSet::class.java,
                MutableSet::class.java,
                Int::class.javaObjectType,
                MutableSet::class.java,
                MutableSet::class.java,
                MutableSet::class.java,
                MutableSet::class.java,
                MutableSet::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorCache = it
            }
            // Arguments follow the constructor order. Passing mask0 makes the constructor
            // substitute its default for every argument whose bit is still set, so the nulls held
            // by unread variables are discarded.
            return localConstructor.newInstance(
                id,
                test,
                maxExchangeTimeMillis,
                app,
                device,
                extension,
                impressions,
                user,
                regulations,
                source,
                site,
                auctionType,
                seatsWhiteList,
                seatsBlackList,
                allImpressions,
                allowedCurrencies,
                languageWhiteList,
                blockedCategories,
                blockedAdvertisersByDomain,
                blockedApplications,
                mask0,
                null
            )
        }
    }

    /**
     * Refuses a null body; wrap the adapter with nullSafe() to write null. Otherwise all twenty
     * keys are emitted in options order, null properties included. Keys that were skipped during
     * reading are not written back.
     */
    override fun toJson(writer: JsonWriter, value_: RtbBodyData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("test")
        integerAdapter.toJson(writer, value_.test)
        writer.name("tmax")
        integerAdapter.toJson(writer, value_.maxExchangeTimeMillis)
        writer.name("app")
        mapAdapter.toJson(writer, value_.app)
        writer.name("device")
        mapAdapter.toJson(writer, value_.device)
        // ext goes back through extensionAdapter, so its inner values are written by Moshi's
        // ValueHolder adapter.
        writer.name("ext")
        extensionAdapter.toJson(writer, value_.extension)
        writer.name("imp")
        impressionsAdapter.toJson(writer, value_.impressions)
        writer.name("user")
        mapAdapter.toJson(writer, value_.user)
        writer.name("regs")
        mapAdapter.toJson(writer, value_.regulations)
        writer.name("source")
        mapAdapter.toJson(writer, value_.source)
        writer.name("site")
        mapAdapter.toJson(writer, value_.site)
        writer.name("at")
        integerAdapter.toJson(writer, value_.auctionType)
        writer.name("wseat")
        setAdapter.toJson(writer, value_.seatsWhiteList)
        writer.name("bseat")
        setAdapter.toJson(writer, value_.seatsBlackList)
        writer.name("allimps")
        integerAdapter.toJson(writer, value_.allImpressions)
        writer.name("cur")
        setAdapter.toJson(writer, value_.allowedCurrencies)
        writer.name("wlang")
        setAdapter.toJson(writer, value_.languageWhiteList)
        writer.name("bcat")
        setAdapter.toJson(writer, value_.blockedCategories)
        writer.name("badv")
        setAdapter.toJson(writer, value_.blockedAdvertisersByDomain)
        writer.name("bapp")
        setAdapter.toJson(writer, value_.blockedApplications)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RtbBodyData)"
    }
}
