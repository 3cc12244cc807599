/*
 * Converts PerformanceReport to and from JSON objects whose keys are short names. fromJson matches
 * each key to a position in options, skips unknown keys, and throws if a known key holds null or
 * if any of the six keys is missing. toJson writes all six keys in a fixed order and refuses a
 * null report.
 */
package com.ixtenix.felis.core.performance

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PerformanceReportJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PerformanceReport>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so the
     * order must match the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "a",
            "iFl",
            "oV",
            "bN",
            "bT",
            "dM",
        )

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "loadTimeMs")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isFirstLaunch")

    /**
     * One String adapter serves all four string properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "osVersion")

    /**
     * The capacity 39 is the exact length: 21 characters for the prefix, 17 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PerformanceReport").append(')')
    }

    override fun fromJson(reader: JsonReader): PerformanceReport {
        // Null here means the key has not been seen yet. If a key appears twice, the later value
        // replaces the earlier one.
        var loadTimeMs: Float? = null
        var isFirstLaunch: Boolean? = null
        var osVersion: String? = null
        var buildNumber: String? = null
        var buildType: String? = null
        var deviceModel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys and their values are dropped, so extra fields in the input do
                    // not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null is rejected right away, and the error names both the
                // Kotlin property and the JSON key.
                0 -> loadTimeMs =
                    floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("loadTimeMs", "a", reader)

                1 -> isFirstLaunch =
                    booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isFirstLaunch", "iFl", reader)

                2 -> osVersion =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("osVersion", "oV", reader)

                3 -> buildNumber =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("buildNumber", "bN", reader)

                4 -> buildType =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("buildType", "bT", reader)

                5 -> deviceModel =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceModel", "dM", reader)

                else -> {}
            }
        }
        reader.endObject()
        // Each key that never appeared raises missingProperty once the whole object has been read.
        return PerformanceReport(
            loadTimeMs = loadTimeMs
                ?: throw Util.missingProperty("loadTimeMs", "a", reader),
            isFirstLaunch = isFirstLaunch
                ?: throw Util.missingProperty("isFirstLaunch", "iFl", reader),
            osVersion = osVersion
                ?: throw Util.missingProperty("osVersion", "oV", reader),
            buildNumber = buildNumber
                ?: throw Util.missingProperty("buildNumber", "bN", reader),
            buildType = buildType
                ?: throw Util.missingProperty("buildType", "bT", reader),
            deviceModel = deviceModel
                ?: throw Util.missingProperty("deviceModel", "dM", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PerformanceReport?,
    ) {
        // Only non-null reports are accepted; callers that need nulls must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order and with the same names as in options, so the output
        // can be read back by fromJson.
        writer.beginObject()
        writer.name("a")
        floatAdapter.toJson(writer, value.loadTimeMs)
        writer.name("iFl")
        booleanAdapter.toJson(writer, value.isFirstLaunch)
        writer.name("oV")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("bN")
        stringAdapter.toJson(writer, value.buildNumber)
        writer.name("bT")
        stringAdapter.toJson(writer, value.buildType)
        writer.name("dM")
        stringAdapter.toJson(writer, value.deviceModel)
        writer.endObject()
    }
}
