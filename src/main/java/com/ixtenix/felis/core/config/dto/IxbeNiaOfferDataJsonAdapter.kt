/*
 * Converts IxbeNiaOfferData to and from a JSON object keyed by the short names declared on its
 * properties. fromJson reads keys in any order into local nullables and requires the five
 * mandatory fields to be present and non-null. It tracks in a bit mask whether videoCap, the one
 * defaulted parameter, was seen. If it was, the data class constructor is called directly;
 * otherwise a cached reflective constructor receives the mask, so the default of 2 applies. toJson
 * writes all fourteen keys through four shared delegate adapters.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class IxbeNiaOfferDataJsonAdapter(moshi: Moshi) : JsonAdapter<IxbeNiaOfferData>() {

    /**
     * Repeated keys overwrite earlier values, and unknown keys are skipped along with their
     * values.
     */
    public override fun fromJson(reader: JsonReader): IxbeNiaOfferData {
        var id: Int? = null
        var appId: String? = null
        var advertisedAppIdPrefix: String? = null
        var actionUrl: String? = null
        var clickUrl: String? = null
        var iconUrl: String? = null
        var videoUrl: String? = null
        var videoCap: Int? = null
        var impressionUrl: String? = null
        var videoCreativeUrl: String? = null
        var name: String? = null
        var badgeType: String? = null
        var signature: String? = null
        var payload: String? = null
        // All bits start set, meaning every defaulted parameter is still unset. Bit 7 belongs to
        // videoCap, the eighth constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required key fails at once with an error naming both the
                    // property and its JSON key. A missing key is caught only after the loop.
                    id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }
                1 -> {
                    appId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("appId", "aId", reader)
                }
                2 -> {
                    advertisedAppIdPrefix = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    actionUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("actionUrl", "aU", reader)
                }
                4 -> {
                    clickUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("clickUrl", "cU", reader)
                }
                5 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    videoUrl = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    videoCap = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 7 marks videoCap as supplied even when the JSON value is null,
                    // so {"vC": null} gives videoCap null, not the default 2.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    impressionUrl = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    videoCreativeUrl = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "n", reader)
                }
                11 -> {
                    badgeType = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    signature = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    payload = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff7f is -1 with only bit 7 cleared, so this branch runs exactly when vC appeared.
        // No other mask bits are in use.
        if (mask0 == 0xffffff7f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return IxbeNiaOfferData(
              id = id ?: throw missingProperty("id", "id", reader),
              appId = appId ?: throw missingProperty("appId", "aId", reader),
              advertisedAppIdPrefix = advertisedAppIdPrefix,
              actionUrl = actionUrl ?: throw missingProperty("actionUrl", "aU", reader),
              clickUrl = clickUrl ?: throw missingProperty("clickUrl", "cU", reader),
              iconUrl = iconUrl,
              videoUrl = videoUrl,
              videoCap = videoCap,
              impressionUrl = impressionUrl,
              videoCreativeUrl = videoCreativeUrl,
              name = name ?: throw missingProperty("name", "n", reader),
              badgeType = badgeType,
              signature = signature,
              payload = payload
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            var localConstructor = constructorRef
            // The constructor is looked up once and cached in constructorRef. Concurrent first
            // calls may each perform the lookup, which only repeats the same work.
            if (localConstructor == null) {
                // The parameter list mirrors the data class, with videoCap boxed as Integer
                // because it is nullable. It then adds an int mask and the marker type that
                // identify this defaults constructor.
                localConstructor =
                    IxbeNiaOfferData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Integer::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // Example: JSON without vC leaves mask0 at -1, so bit 7 is set and the constructor
            // substitutes videoCap 2. The final null fills the marker slot.
            return localConstructor.newInstance(
              id ?: throw missingProperty("id", "id", reader),
              appId ?: throw missingProperty("appId", "aId", reader),
              advertisedAppIdPrefix,
              actionUrl ?: throw missingProperty("actionUrl", "aU", reader),
              clickUrl ?: throw missingProperty("clickUrl", "cU", reader),
              iconUrl,
              videoUrl,
              videoCap,
              impressionUrl,
              videoCreativeUrl,
              name ?: throw missingProperty("name", "n", reader),
              badgeType,
              signature,
              payload,
              mask0,
              null
            )
        }
    }

    /**
     * Keys are written in declaration order, with nullable properties going through
     * nullableStringAdapter or nullableIntAdapter. Whether a key with a null value appears in the
     * output depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: IxbeNiaOfferData?): Unit {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      intAdapter.toJson(writer, value_.id)
      writer.name("aId")
      stringAdapter.toJson(writer, value_.appId)
      writer.name("aAIdP")
      nullableStringAdapter.toJson(writer, value_.advertisedAppIdPrefix)
      writer.name("aU")
      stringAdapter.toJson(writer, value_.actionUrl)
      writer.name("cU")
      stringAdapter.toJson(writer, value_.clickUrl)
      writer.name("icU")
      nullableStringAdapter.toJson(writer, value_.iconUrl)
      writer.name("vU")
      nullableStringAdapter.toJson(writer, value_.videoUrl)
      writer.name("vC")
      nullableIntAdapter.toJson(writer, value_.videoCap)
      writer.name("imU")
      nullableStringAdapter.toJson(writer, value_.impressionUrl)
      writer.name("vcU")
      nullableStringAdapter.toJson(writer, value_.videoCreativeUrl)
      writer.name("n")
      stringAdapter.toJson(writer, value_.name)
      writer.name("bT")
      nullableStringAdapter.toJson(writer, value_.badgeType)
      writer.name("s")
      nullableStringAdapter.toJson(writer, value_.signature)
      writer.name("cP")
      nullableStringAdapter.toJson(writer, value_.payload)
      writer.endObject()
    }

    /**
     * 39 is the exact length of "GeneratedJsonAdapter(IxbeNiaOfferData)".
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("IxbeNiaOfferData").append(')')
    }

    /**
     * Volatile, so a constructor cached by one thread is visible to other threads reading it in
     * fromJson.
     */
    @Volatile
    private var constructorRef: Constructor<IxbeNiaOfferData>? = null

    /**
     * Positions 0 to 13 here are the indices matched in fromJson, so any reordering or insertion
     * must be mirrored in the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "aId", "aAIdP", "aU", "cU", "icU", "vU", "vC", "imU", "vcU", "n", "bT", "s", "cP")

    /**
     * The primitive int type gives a non-null adapter, used only for id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    /**
     * Shared by the four required string keys aId, aU, cU and n.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "advertisedAppIdPrefix")

    /**
     * The boxed Integer type lets a JSON null through for vC, unlike intAdapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "videoCap")
}
