/*
 * Converts a Vendor to and from a JSON object with Moshi, reading and writing each key through a
 * per-type delegate adapter. fromJson walks the object once and keeps each recognised value in a
 * local. It also records in a bitmask which defaulted parameters were seen. It then calls the
 * Vendor constructor directly when every tracked key appeared, or otherwise the Kotlin defaults
 * constructor, found by reflection and cached in a volatile field. toJson writes all eighteen keys
 * in a fixed order, and the delegate adapters are built once at construction and shared by every
 * call.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only during construction to obtain the delegate adapters; the class
 * does not keep it.
 */
class VendorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Vendor>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches and the
     * mask bits depend on this order. For tracked keys, the bit is 1 shl index, e.g.
     * "dataRetention" at index 14 maps to 0x4000. "legIntPurposes" is the JSON key for the
     * legitimateInterestPurposes property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "purposes", "legIntPurposes", "flexiblePurposes",
        "specialPurposes", "deletedDate", "features", "specialFeatures", "overflow",
        "cookieMaxAgeSeconds", "usesCookies", "cookieRefresh", "usesNonCookieAccess",
        "dataRetention", "urls", "dataDeclaration", "deviceStorageDisclosureUrl",
    )

    /**
     * Uses the primitive int type; the last argument of each adapter call is a field name that
     * Moshi puts in its error messages.
     */
    private val idAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "id"
    )

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * One adapter serves all seven integer-list properties: purposes, legIntPurposes,
     * flexiblePurposes, specialPurposes, features, specialFeatures and dataDeclaration. Its
     * element type is the boxed Integer because a generic List cannot hold primitives.
     */
    private val intListAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "purposes"
    )

    /**
     * Shared by deletedDate and deviceStorageDisclosureUrl; a JSON null is stored as it is rather
     * than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deletedDate"
    )

    private val overflowAdapter: JsonAdapter<Overflow?> = moshi.adapter(
        Overflow::class.java,
        emptySet(),
        "overflow"
    )

    private val cookieMaxAgeSecondsAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "cookieMaxAgeSeconds"
    )

    /**
     * Shared by usesCookies, cookieRefresh and usesNonCookieAccess, and boxed so that a JSON null
     * can come back as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "usesCookies"
    )

    private val dataRetentionAdapter: JsonAdapter<DataRetention?> = moshi.adapter(
        DataRetention::class.java,
        emptySet(),
        "dataRetention"
    )

    private val urlListAdapter: JsonAdapter<List<Url>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Url::class.java),
        emptySet(),
        "urls"
    )

    /**
     * Holds the reflected defaults constructor after its first lookup, and Volatile makes one
     * thread's write visible to the others. Threads that arrive before it is set may each look it
     * up and store an equivalent constructor.
     */
    @Volatile
    private var constructor: Constructor<Vendor>? = null

    /**
     * Reads one JSON object and throws through Util when id or name is absent, or when a key whose
     * result is checked holds an explicit null. Unknown keys are skipped, and a duplicate key
     * overwrites the earlier value. An absent key leaves its local null and its mask bit set.
     */
    override fun fromJson(reader: JsonReader): Vendor {
        var id: Int? = null
        var name: String? = null
        var purposes: List<Int>? = null
        var legitimateInterestPurposes: List<Int>? = null
        var flexiblePurposes: List<Int>? = null
        var specialPurposes: List<Int>? = null
        var deletedDate: String? = null
        var features: List<Int>? = null
        var specialFeatures: List<Int>? = null
        var overflow: Overflow? = null
        var cookieMaxAgeSeconds: Long? = null
        var usesCookies: Boolean? = null
        var cookieRefresh: Boolean? = null
        var usesNonCookieAccess: Boolean? = null
        var dataRetention: DataRetention? = null
        var urls: List<Url>? = null
        var dataDeclaration: List<Int>? = null
        var deviceStorageDisclosureUrl: String? = null

        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the name is not in options; both the name and its value must be skipped so
            // the reader lands on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // id and name clear no mask bit; their presence is checked only when the Vendor is
                // built.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )

                2 -> {
                    purposes = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "purposes",
                        "purposes",
                        reader
                    )
                    // A bit is cleared only after a non-null value was stored, so on the
                    // direct-constructor path each cast of a list to a non-null type succeeds.
                    mask = mask and 4.inv()
                }

                3 -> {
                    legitimateInterestPurposes = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "legitimateInterestPurposes",
                        "legIntPurposes",
                        reader
                    )
                    mask = mask and 8.inv()
                }

                4 -> {
                    flexiblePurposes = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "flexiblePurposes",
                        "flexiblePurposes",
                        reader
                    )
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    specialPurposes = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "specialPurposes",
                        "specialPurposes",
                        reader
                    )
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    // An explicit JSON null here still clears bit 0x40, so the constructor
                    // receives null rather than any default for that parameter.
                    deletedDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    features = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "features",
                        "features",
                        reader
                    )
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    specialFeatures = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "specialFeatures",
                        "specialFeatures",
                        reader
                    )
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    // As with deletedDate, a null overflow clears its bit, and the value is passed
                    // on as null.
                    overflow = overflowAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    cookieMaxAgeSeconds = cookieMaxAgeSecondsAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                // These three keys clear no mask bit, so bits 11 to 13 stay set on both paths and
                // a missing key is passed as null.
                11 -> usesCookies = booleanAdapter.fromJson(reader)
                12 -> cookieRefresh = booleanAdapter.fromJson(reader)
                13 -> usesNonCookieAccess = booleanAdapter.fromJson(reader)
                14 -> {
                    dataRetention = dataRetentionAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    urls = urlListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "urls",
                        "urls",
                        reader
                    )
                    mask = mask and 0x8000.inv()
                }

                16 -> {
                    dataDeclaration = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dataDeclaration",
                        "dataDeclaration",
                        reader
                    )
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    deviceStorageDisclosureUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20000.inv()
                }
            }
        }
        // Only the thirteen keys at indices 2 to 10 and 14 to 17 clear bits. Their masks add up to
        // 247804, and -1 minus that is -247805. If "purposes" is missing, for example, bit 4 stays
        // set, the mask is -247801, and the defaults constructor is used.
        reader.endObject()

        // All defaulted parameters were present, so the primary constructor can be used directly
        if (mask == -247805) {
            // On the other path the same eighteen values go to the synthetic constructor with the
            // mask and a null marker appended. Each parameter that has a default and whose bit is
            // still set receives that default, and id and name must still be present.
            return Vendor(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                purposes = purposes as List<Int>,
                legitimateInterestPurposes = legitimateInterestPurposes as List<Int>,
                flexiblePurposes = flexiblePurposes as List<Int>,
                specialPurposes = specialPurposes as List<Int>,
                deletedDate = deletedDate,
                features = features as List<Int>,
                specialFeatures = specialFeatures as List<Int>,
                overflow = overflow,
                cookieMaxAgeSeconds = cookieMaxAgeSeconds,
                usesCookies = usesCookies,
                cookieRefresh = cookieRefresh,
                usesNonCookieAccess = usesNonCookieAccess,
                dataRetention = dataRetention,
                urls = urls as List<Url>,
                dataDeclaration = dataDeclaration as List<Int>,
                deviceStorageDisclosureUrl = deviceStorageDisclosureUrl
            )
        } else {
            // Synthetic defaults constructor: the mask tells which parameters take their default value
            return (constructor ?: Vendor::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                Overflow::class.java,
                Long::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                DataRetention::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructor = it }).newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                purposes,
                legitimateInterestPurposes,
                flexiblePurposes,
                specialPurposes,
                deletedDate,
                features,
                specialFeatures,
                overflow,
                cookieMaxAgeSeconds,
                usesCookies,
                cookieRefresh,
                usesNonCookieAccess,
                dataRetention,
                urls,
                dataDeclaration,
                deviceStorageDisclosureUrl,
                mask,
                null
            )
        }
    }

    /**
     * The capacity 28 is exactly the length of "GeneratedJsonAdapter(Vendor)".
     */
    override fun toString(): String =
        buildString(28) { append("GeneratedJsonAdapter(").append("Vendor").append(')') }

    /**
     * Rejects a null Vendor outright; wrapping with nullSafe lets null through. Every key is
     * written even when its value is null, and whether null entries reach the output is left to
     * the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, value_: Vendor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Keys are written in the same order as options. Each property goes through the same
        // delegate that reads it, so a value written here reads back through the same conversion.
        this.idAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.nameAdapter.toJson(writer, value_.name)
        writer.name("purposes")
        this.intListAdapter.toJson(writer, value_.purposes)
        writer.name("legIntPurposes")
        this.intListAdapter.toJson(writer, value_.legitimateInterestPurposes)
        writer.name("flexiblePurposes")
        this.intListAdapter.toJson(writer, value_.flexiblePurposes)
        writer.name("specialPurposes")
        this.intListAdapter.toJson(writer, value_.specialPurposes)
        writer.name("deletedDate")
        this.nullableStringAdapter.toJson(writer, value_.deletedDate)
        writer.name("features")
        this.intListAdapter.toJson(writer, value_.features)
        writer.name("specialFeatures")
        this.intListAdapter.toJson(writer, value_.specialFeatures)
        writer.name("overflow")
        this.overflowAdapter.toJson(writer, value_.overflow)
        writer.name("cookieMaxAgeSeconds")
        this.cookieMaxAgeSecondsAdapter.toJson(writer, value_.cookieMaxAgeSeconds)
        writer.name("usesCookies")
        this.booleanAdapter.toJson(writer, value_.usesCookies)
        writer.name("cookieRefresh")
        this.booleanAdapter.toJson(writer, value_.cookieRefresh)
        writer.name("usesNonCookieAccess")
        this.booleanAdapter.toJson(writer, value_.usesNonCookieAccess)
        writer.name("dataRetention")
        this.dataRetentionAdapter.toJson(writer, value_.dataRetention)
        writer.name("urls")
        this.urlListAdapter.toJson(writer, value_.urls)
        writer.name("dataDeclaration")
        // dataDeclaration reuses the integer-list adapter, as on the read side, so it follows the
        // same element rules as purposes.
        this.intListAdapter.toJson(writer, value_.dataDeclaration)
        writer.name("deviceStorageDisclosureUrl")
        this.nullableStringAdapter.toJson(writer, value_.deviceStorageDisclosureUrl)
        writer.endObject()
    }
}
