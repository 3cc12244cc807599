/*
 * Reads and writes Offer objects as JSON objects through Moshi, mapping fourteen keys to Offer's
 * constructor parameters. fromJson walks the object once. It matches each key by its position in
 * options, routes the value through one of four shared delegate adapters, and skips unknown keys.
 * After the object closes, it checks the required fields and builds Offer in one of two ways: with
 * the plain constructor when videoCap was present, or with a reflective defaults constructor when
 * it was absent, caching that constructor in constructorRef. toJson writes all fourteen keys in
 * one fixed order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * Uses the Moshi instance only during construction, to obtain the delegate adapters; the only
 * state kept between parses is the cached constructor.
 */
internal class OfferJsonAdapter(moshi: Moshi) : JsonAdapter<Offer>() {

    /**
     * The order of names here defines the indices that selectName returns, so it must match the
     * JSON_INDEX constants; index 7 is also the videoCap bit in mask0, so reordering breaks both
     * the when branches and the default mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        JSON_NAME_ID,
        JSON_NAME_APPID,
        JSON_NAME_ADVERTISED_APPID_PREFIX,
        JSON_NAME_ACTION_URL,
        JSON_NAME_CLICK_URL,
        JSON_NAME_ICON_URL,
        JSON_NAME_VIDEO_URL,
        JSON_NAME_VIDEO_CAP,
        JSON_NAME_VIDEO_CREATIVE_URL,
        JSON_NAME_NAME,
        JSON_NAME_BADGE_TYPE,
        JSON_NAME_IMPRESSION_URL,
        JSON_NAME_SIGNATURE,
        JSON_NAME_PAYLOAD
    )

    /**
     * Non-null Int delegate used only for id; a null result from it is turned into unexpectedNull
     * below.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), JSON_NAME_ID)
    /**
     * One non-null String delegate shared by appId, advertisedAppIdPrefix, actionUrl, clickUrl and
     * name; the field name passed here is only the first user's.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), JSON_NAME_APPID)
    /**
     * Shared by all seven nullable string fields, so an explicit JSON null is kept as null instead
     * of rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), JSON_NAME_ICON_URL)
    /**
     * Uses the boxed Int type so that an explicit null for videoCap is accepted and stored.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), JSON_NAME_VIDEO_CAP)

    /**
     * Holds the defaults constructor, looked up on the first parse that lacks videoCap and reused
     * afterwards; Volatile makes a stored value visible to other threads, and a race between
     * threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Offer>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): Offer {
        // Every local starts null so that an absent key can be told apart from a present one after
        // the loop; required fields are checked only after endObject.
        var id: Int? = null
        var appId: String? = null
        var advertisedAppIdPrefix: String? = null
        var actionUrl: String? = null
        var clickUrl: String? = null
        var iconUrl: String? = null
        var videoUrl: String? = null
        var videoCap: Int? = null
        var videoCreativeUrl: String? = null
        var name: String? = null
        var badgeType: String? = null
        var impressionUrl: String? = null
        var signature: String? = null
        var payload: String? = null
        // Each set bit means the constructor default is used for that parameter
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key without
            // consuming it; a duplicate key overwrites the earlier value.
            when (reader.selectName(options)) {
                JSON_INDEX_ID -> {
                    // An explicit null for a required field fails here, at the value's path,
                    // rather than later as a missing property.
                    id = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(FIELD_NAME_ID, JSON_NAME_ID, reader)
                }
                JSON_INDEX_APPID -> {
                    appId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            FIELD_NAME_APPID, JSON_NAME_APPID, reader
                        )
                }
                JSON_INDEX_ADVERTISED_APPID_PREFIX -> {
                    advertisedAppIdPrefix = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            FIELD_NAME_ADVERTISED_APPID_PREFIX, JSON_NAME_ADVERTISED_APPID_PREFIX,
                            reader
                        )
                }
                JSON_INDEX_ACTION_URL -> {
                    actionUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            FIELD_NAME_ACTION_URL, JSON_NAME_ACTION_URL,
                            reader
                        )
                }
                JSON_INDEX_CLICK_URL -> {
                    clickUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            FIELD_NAME_CLICK_URL, JSON_NAME_CLICK_URL,
                            reader
                        )
                }
                JSON_INDEX_ICON_URL -> iconUrl = nullableStringAdapter.fromJson(reader)
                JSON_INDEX_VIDEO_URL -> videoUrl = nullableStringAdapter.fromJson(reader)
                JSON_INDEX_VIDEO_CAP -> {
                    videoCap = nullableIntAdapter.fromJson(reader)
                    // Clears bit 7 (1 shl 7 = 128, so the mask becomes -129) to record that
                    // videoCap was given, even when its value was null; the bit stays cleared if
                    // the key repeats.
                    mask0 = mask0 and (1 shl JSON_INDEX_VIDEO_CAP).inv()
                }
                JSON_INDEX_VIDEO_CREATIVE_URL ->
                    videoCreativeUrl = nullableStringAdapter.fromJson(reader)
                JSON_INDEX_NAME ->
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        FIELD_NAME_NAME, JSON_NAME_NAME,
                        reader
                    )
                JSON_INDEX_BADGE_TYPE -> badgeType = nullableStringAdapter.fromJson(reader)
                JSON_INDEX_IMPRESSION_URL ->
                    impressionUrl = nullableStringAdapter.fromJson(reader)
                JSON_INDEX_SIGNATURE -> signature = nullableStringAdapter.fromJson(reader)
                JSON_INDEX_PAYLOAD -> payload = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Both skips are needed: skipName consumes the unmatched name, and skipValue
                    // consumes the whole value, including nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The required-field checks come after this call, so a missing key is reported only once
        // the whole object has been read.
        reader.endObject()
        // This is true only when videoCap's bit alone was cleared, that is, when the key appeared:
        // -129 == (1 shl 7).inv(). If the key was absent, mask0 is still -1 and control falls
        // through to the reflective constructor.
        if (mask0 == (1 shl JSON_INDEX_VIDEO_CAP).inv()) {
            // Direct call: every argument is known, so no defaults are needed; each ?: throw
            // rejects a required field whose key never appeared.
            return Offer(
                id = id ?: throw Util.missingProperty(FIELD_NAME_ID, JSON_NAME_ID, reader),
                appId = appId ?: throw Util.missingProperty(FIELD_NAME_APPID, JSON_NAME_APPID, reader),
                advertisedAppIdPrefix = advertisedAppIdPrefix ?: throw Util.missingProperty(
                    FIELD_NAME_ADVERTISED_APPID_PREFIX, JSON_NAME_ADVERTISED_APPID_PREFIX,
                    reader
                ),
                actionUrl = actionUrl ?: throw Util.missingProperty(
                    FIELD_NAME_ACTION_URL, JSON_NAME_ACTION_URL,
                    reader
                ),
                clickUrl = clickUrl ?: throw Util.missingProperty(
                    FIELD_NAME_CLICK_URL, JSON_NAME_CLICK_URL,
                    reader
                ),
                iconUrl = iconUrl,
                videoUrl = videoUrl,
                videoCap = videoCap,
                videoCreativeUrl = videoCreativeUrl,
                name = name ?: throw Util.missingProperty(FIELD_NAME_NAME, JSON_NAME_NAME, reader),
                badgeType = badgeType,
                impressionUrl = impressionUrl,
                signature = signature,
                payload = payload
            )
        }
        // videoCap was absent: the synthetic constructor lets Offer apply its default value
        val localConstructor: Constructor<Offer> = this.constructorRef
            ?: Offer::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments mirror the lookup signature: the fourteen fields in declaration order,
        // then mask0 (always -1 on this path), then null for the marker parameter. videoCap is
        // null here, and the required fields are still checked before the call.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty(FIELD_NAME_ID, JSON_NAME_ID, reader),
            appId ?: throw Util.missingProperty(FIELD_NAME_APPID, JSON_NAME_APPID, reader),
            advertisedAppIdPrefix ?: throw Util.missingProperty(
                FIELD_NAME_ADVERTISED_APPID_PREFIX, JSON_NAME_ADVERTISED_APPID_PREFIX,
                reader
            ),
            actionUrl ?: throw Util.missingProperty(
                FIELD_NAME_ACTION_URL, JSON_NAME_ACTION_URL,
                reader
            ),
            clickUrl ?: throw Util.missingProperty(
                FIELD_NAME_CLICK_URL, JSON_NAME_CLICK_URL,
                reader
            ),
            iconUrl,
            videoUrl,
            videoCap,
            videoCreativeUrl,
            name ?: throw Util.missingProperty(FIELD_NAME_NAME, JSON_NAME_NAME, reader),
            badgeType,
            impressionUrl,
            signature,
            payload,
            mask0,
            null
        )
    }

    /**
     * Writes all fourteen keys in the same order as options, with nullable fields going through
     * adapters that emit null; whether those null pairs appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Offer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(JSON_NAME_ID)
        intAdapter.toJson(writer, value.id)
        writer.name(JSON_NAME_APPID)
        stringAdapter.toJson(writer, value.appId)
        writer.name(JSON_NAME_ADVERTISED_APPID_PREFIX)
        stringAdapter.toJson(writer, value.advertisedAppIdPrefix)
        writer.name(JSON_NAME_ACTION_URL)
        stringAdapter.toJson(writer, value.actionUrl)
        writer.name(JSON_NAME_CLICK_URL)
        stringAdapter.toJson(writer, value.clickUrl)
        writer.name(JSON_NAME_ICON_URL)
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name(JSON_NAME_VIDEO_URL)
        nullableStringAdapter.toJson(writer, value.videoUrl)
        writer.name(JSON_NAME_VIDEO_CAP)
        nullableIntAdapter.toJson(writer, value.videoCap)
        writer.name(JSON_NAME_VIDEO_CREATIVE_URL)
        nullableStringAdapter.toJson(writer, value.videoCreativeUrl)
        writer.name(JSON_NAME_NAME)
        stringAdapter.toJson(writer, value.name)
        writer.name(JSON_NAME_BADGE_TYPE)
        nullableStringAdapter.toJson(writer, value.badgeType)
        writer.name(JSON_NAME_IMPRESSION_URL)
        nullableStringAdapter.toJson(writer, value.impressionUrl)
        writer.name(JSON_NAME_SIGNATURE)
        nullableStringAdapter.toJson(writer, value.signature)
        writer.name(JSON_NAME_PAYLOAD)
        nullableStringAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Offer)"

    /**
     * For each key, JSON_NAME is the wire name, and FIELD_NAME is the property name used in error
     * messages (present only for required keys). JSON_INDEX is the key's position in options and,
     * for videoCap, also its bit in mask0.
     */
    private companion object {

        private const val JSON_NAME_ID = "id"
        private const val FIELD_NAME_ID = "id"
        private const val JSON_INDEX_ID = 0

        private const val JSON_NAME_APPID = "appId"
        private const val FIELD_NAME_APPID = "appId"
        private const val JSON_INDEX_APPID = 1

        private const val JSON_NAME_ADVERTISED_APPID_PREFIX = "advertisedAppIdPrefix"
        private const val FIELD_NAME_ADVERTISED_APPID_PREFIX = "advertisedAppIdPrefix"
        private const val JSON_INDEX_ADVERTISED_APPID_PREFIX = 2

        private const val JSON_NAME_ACTION_URL = "actionUrl"
        private const val FIELD_NAME_ACTION_URL = "actionUrl"
        private const val JSON_INDEX_ACTION_URL = 3

        private const val JSON_NAME_CLICK_URL = "clickUrl"
        private const val FIELD_NAME_CLICK_URL = "clickUrl"
        private const val JSON_INDEX_CLICK_URL = 4

        private const val JSON_NAME_ICON_URL = "iconUrl"
        private const val JSON_INDEX_ICON_URL = 5

        private const val JSON_NAME_VIDEO_URL = "videoUrl"
        private const val JSON_INDEX_VIDEO_URL = 6

        private const val JSON_NAME_VIDEO_CAP = "videoCap"
        private const val JSON_INDEX_VIDEO_CAP = 7

        private const val JSON_NAME_VIDEO_CREATIVE_URL = "videoCreativeUrl"
        private const val JSON_INDEX_VIDEO_CREATIVE_URL = 8

        private const val JSON_NAME_NAME = "name"
        private const val FIELD_NAME_NAME = "name"
        private const val JSON_INDEX_NAME = 9

        private const val JSON_NAME_BADGE_TYPE = "badgeType"
        private const val JSON_INDEX_BADGE_TYPE = 10

        private const val JSON_NAME_IMPRESSION_URL = "impressionUrl"
        private const val JSON_INDEX_IMPRESSION_URL = 11

        private const val JSON_NAME_SIGNATURE = "signature"
        private const val JSON_INDEX_SIGNATURE = 12

        private const val JSON_NAME_PAYLOAD = "payload"
        private const val JSON_INDEX_PAYLOAD = 13
    }
}
