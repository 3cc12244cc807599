/*
 * Maps WelcomeScreenIconData to and from a JSON object with six short keys. fromJson collects
 * values in any key order into nullable locals, then builds the object in one step. The five
 * required strings throw when their value is JSON null or their key is absent, while "aAIdP" may
 * be null or missing and then stays null. toJson writes all six keys in a fixed order, passing a
 * null prefix straight to its adapter.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WelcomeScreenIconDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WelcomeScreenIconData>() {
    /**
     * selectName returns the position in this list, so "aId" is 0 through "icU" at 5; the when
     * branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("aId", "aAIdP", "aU", "cU", "imU",
        "icU")
    /**
     * One String adapter is shared by all five required string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")
    /**
     * Same String type, but typed as nullable so a null result is accepted without a check.
     */
    private val advertisedAppIdPrefixAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "advertisedAppIdPrefix")

    override fun fromJson(reader: JsonReader): WelcomeScreenIconData {
        var appId: String? = null
        var advertisedAppIdPrefix: String? = null
        var actionUrl: String? = null
        var clickUrl: String? = null
        var impressionUrl: String? = null
        var iconUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId",
                        "aId", reader)
                }
                1 -> {
                    // No null check: a JSON null or a missing key both leave the prefix null.
                    advertisedAppIdPrefix = advertisedAppIdPrefixAdapter.fromJson(reader)
                }
                2 -> {
                    actionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionUrl",
                        "aU", reader)
                }
                3 -> {
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    clickUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickUrl",
                        "cU", reader)
                }
                4 -> {
                    impressionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("impressionUrl",
                        "imU", reader)
                }
                5 -> {
                    iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl",
                        "icU", reader)
                }
                -1 -> {
                    // Unknown keys are skipped with their values so the next key reads correctly.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required field still null here means its key never appeared, which throws with
        // property and JSON key names; the prefix is passed through even when null.
        return WelcomeScreenIconData(
            appId = appId ?: throw Util.missingProperty("appId", "aId", reader),
            advertisedAppIdPrefix = advertisedAppIdPrefix,
            actionUrl = actionUrl ?: throw Util.missingProperty("actionUrl", "aU", reader),
            clickUrl = clickUrl ?: throw Util.missingProperty("clickUrl", "cU", reader),
            impressionUrl = impressionUrl ?: throw Util.missingProperty("impressionUrl", "imU", reader),
            iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "icU", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WelcomeScreenIconData?) {
        if (value == null) {
            // Null cannot be written directly; the nullSafe wrapper is needed for nullable output.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("aAIdP")
        // Whether a null prefix actually appears in the output depends on the writer's null
        // handling.
        advertisedAppIdPrefixAdapter.toJson(writer, value.advertisedAppIdPrefix)
        writer.name("aU")
        stringAdapter.toJson(writer, value.actionUrl)
        writer.name("cU")
        stringAdapter.toJson(writer, value.clickUrl)
        writer.name("imU")
        stringAdapter.toJson(writer, value.impressionUrl)
        writer.name("icU")
        stringAdapter.toJson(writer, value.iconUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("WelcomeScreenIconData").append(')')
    }
}
