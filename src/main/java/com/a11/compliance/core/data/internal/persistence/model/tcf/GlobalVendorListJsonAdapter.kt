/*
 * Reads and writes GlobalVendorList as a JSON object by hand with Moshi. The constructor builds
 * one child adapter per value type from the given Moshi. fromJson walks the object key by key,
 * matches each name against a fixed options table, hands the value to the matching child adapter
 * and builds the model once at the end. toJson writes the keys back in a fixed order. The options
 * table order, the when branches and the local defaults must stay in step with each other and with
 * the model.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Uses Moshi only to look up child adapters while the object is being built; the constructor
 * parameter is not kept as a property.
 */
class GlobalVendorListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GlobalVendorList>() {
    /**
     * selectName returns the index of the matched name, so the order of these strings fixes the
     * branch numbers in fromJson: "purposes" sits at index 4 and lands in branch 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "gvlSpecificationVersion",
            "vendorListVersion",
            "tcfPolicyVersion",
            "lastUpdated",
            "purposes",
            "specialPurposes",
            "features",
            "specialFeatures",
            "stacks",
            "dataCategories",
            "vendors",
        )

    /**
     * The primitive int adapter backs both gvlSpecificationVersion and tcfPolicyVersion. The boxed
     * Int adapter on the next line is what lets vendorListVersion accept a JSON null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "gvlSpecificationVersion")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "vendorListVersion")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "lastUpdated")
    /**
     * Each map adapter is shared by fields of the same type. purposes and specialPurposes both go
     * through this one, and features and specialFeatures both go through the next.
     */
    private val purposesAdapter = moshi.adapter<Map<String, Purpose>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Purpose::class.java),
        emptySet(),
        "purposes",
    )
    private val featuresAdapter = moshi.adapter<Map<String, Feature>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Feature::class.java),
        emptySet(),
        "features",
    )
    private val stacksAdapter = moshi.adapter<Map<String, Stack>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Stack::class.java),
        emptySet(),
        "stacks",
    )
    private val dataCategoriesAdapter = moshi.adapter<Map<String, DataCategory>>(
        Types.newParameterizedType(Map::class.java, String::class.java, DataCategory::class.java),
        emptySet(),
        "dataCategories",
    )
    private val vendorsAdapter = moshi.adapter<Map<String, Vendor>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Vendor::class.java),
        emptySet(),
        "vendors",
    )

    /**
     * Consumes exactly one JSON object from the reader. A non-null field given an explicit JSON
     * null ends in an exception instead of keeping its default; only vendorListVersion takes null.
     * A key seen twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): GlobalVendorList {
        // Fields missing from the JSON keep the model's default values.
        var gvlSpecificationVersion: Int = -1
        var vendorListVersion: Int? = null
        var tcfPolicyVersion: Int = -1
        var lastUpdated: String = "undefined"
        var purposes: Map<String, Purpose> = emptyMap()
        var specialPurposes: Map<String, Purpose> = emptyMap()
        var features: Map<String, Feature> = emptyMap()
        var specialFeatures: Map<String, Feature> = emptyMap()
        var stacks: Map<String, Stack> = emptyMap()
        var dataCategories: Map<String, DataCategory> = emptyMap()
        var vendors: Map<String, Vendor> = emptyMap()

        // Anything but a JSON object at the reader's position makes beginObject throw before any
        // field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    gvlSpecificationVersion = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gvlSpecificationVersion", "gvlSpecificationVersion", reader)
                }

                1 -> {
                    vendorListVersion = nullableIntAdapter.fromJson(reader)
                }

                2 -> {
                    tcfPolicyVersion = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tcfPolicyVersion", "tcfPolicyVersion", reader)
                }

                3 -> {
                    lastUpdated = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastUpdated", "lastUpdated", reader)
                }

                4 -> {
                    purposes = purposesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("purposes", "purposes", reader)
                }

                5 -> {
                    specialPurposes = purposesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("specialPurposes", "specialPurposes", reader)
                }

                6 -> {
                    features = featuresAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("features", "features", reader)
                }

                7 -> {
                    specialFeatures = featuresAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("specialFeatures", "specialFeatures", reader)
                }

                8 -> {
                    stacks = stacksAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("stacks", "stacks", reader)
                }

                9 -> {
                    dataCategories = dataCategoriesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dataCategories", "dataCategories", reader)
                }

                10 -> {
                    vendors = vendorsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vendors", "vendors", reader)
                }

                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested or not, so
                    // JSON with extra fields still parses.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every argument is passed explicitly, so the model's own defaults never apply here.
        // Changing a default in GlobalVendorList needs the same change in the locals above.
        return GlobalVendorList(
            gvlSpecificationVersion = gvlSpecificationVersion,
            vendorListVersion = vendorListVersion,
            tcfPolicyVersion = tcfPolicyVersion,
            lastUpdated = lastUpdated,
            purposes = purposes,
            specialPurposes = specialPurposes,
            features = features,
            specialFeatures = specialFeatures,
            stacks = stacks,
            dataCategories = dataCategories,
            vendors = vendors,
        )
    }

    /**
     * Writes every key in options order, even when it still holds a default such as -1 or an empty
     * map. A null vendorListVersion goes through the writer's null handling, so its key appears
     * only if the writer serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value: GlobalVendorList?) {
        if (value == null) {
            // A null top-level value is rejected here rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gvlSpecificationVersion")
        intAdapter.toJson(writer, value.gvlSpecificationVersion)

        writer.name("vendorListVersion")
        nullableIntAdapter.toJson(writer, value.vendorListVersion)

        writer.name("tcfPolicyVersion")
        intAdapter.toJson(writer, value.tcfPolicyVersion)

        writer.name("lastUpdated")
        stringAdapter.toJson(writer, value.lastUpdated)

        writer.name("purposes")
        purposesAdapter.toJson(writer, value.purposes)

        writer.name("specialPurposes")
        purposesAdapter.toJson(writer, value.specialPurposes)

        writer.name("features")
        featuresAdapter.toJson(writer, value.features)

        writer.name("specialFeatures")
        featuresAdapter.toJson(writer, value.specialFeatures)

        writer.name("stacks")
        stacksAdapter.toJson(writer, value.stacks)

        writer.name("dataCategories")
        dataCategoriesAdapter.toJson(writer, value.dataCategories)

        writer.name("vendors")
        vendorsAdapter.toJson(writer, value.vendors)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 38 is the exact length of the result: 21 characters for the prefix, 16 for
        // the class name and 1 for the closing parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("GlobalVendorList")
            append(')')
        }
    }
}
