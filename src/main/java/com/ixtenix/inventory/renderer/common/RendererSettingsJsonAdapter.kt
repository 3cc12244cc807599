/*
 * Converts RendererSettings to and from JSON through Moshi, using short keys for seven of its
 * properties. fromJson records in a bit mask which keys it read. When all seven are present it
 * calls the normal constructor. Otherwise it calls the defaults constructor by reflection, so
 * missing properties and properties with no key take their declared defaults. toJson writes the
 * same seven keys.
 */
package com.ixtenix.inventory.renderer.common

import com.ixtenix.inventory.renderer.om.OMSettings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.time.Duration

class RendererSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RendererSettings>() {
    @Volatile
    private var cachedConstructor: Constructor<RendererSettings>? = null
    /**
     * selectName returns the index in this list, so the order must match the when branches in
     * fromJson: eCA is 0 through pIB at 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "eCA", "sCBA", "iBR", "uSO", "sVDE", "iSA", "pIB"
    )
    /**
     * Shared by both Duration properties, eCA and sCBA.
     */
    private val enableClickAfterAdapter: JsonAdapter<Duration?> =
        moshi.adapter(Duration::class.java, emptySet(), "enableClickAfter")
    /**
     * Primitive Boolean adapter shared by the non-null properties iBR, uSO and sVDE.
     */
    private val useInternalBrowserAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "useInternalBrowser")
    /**
     * Nullable Boolean adapter shared by iSA and pIB, so a JSON null leaves the property null.
     */
    private val isIgnoreSafeAreaAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isIgnoreSafeArea")

    override fun fromJson(reader: JsonReader): RendererSettings {
        var enableClickAfter: Duration? = null
        var showCloseButtonAfter: Duration? = null
        var useInternalBrowser: Boolean = false
        var useInlineInstall: Boolean = false
        var isSkipDialogEnabled: Boolean = false
        var isIgnoreSafeArea: Boolean? = null
        var preloadInBackground: Boolean? = null
        reader.beginObject()
        // Every bit starts set, and bit n is cleared when option n is read; bits above 6 stay set
        // and mark every property without a JSON key as defaulted.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    enableClickAfter = enableClickAfterAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    showCloseButtonAfter = enableClickAfterAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    useInternalBrowser = useInternalBrowserAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "useInternalBrowser", "iBR", reader
                        )
                    mask = mask and 4.inv()
                }
                3 -> {
                    useInlineInstall = useInternalBrowserAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "useInlineInstall", "uSO", reader
                        )
                    mask = mask and 8.inv()
                }
                4 -> {
                    isSkipDialogEnabled = useInternalBrowserAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isSkipDialogEnabled", "sVDE", reader
                        )
                    mask = mask and 16.inv()
                }
                5 -> {
                    isIgnoreSafeArea = isIgnoreSafeAreaAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    preloadInBackground = isIgnoreSafeAreaAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with only the low seven bits cleared, meaning all seven keys were read. If
        // only eCA and iBR were read, the mask is -1 and not 1 and not 4, which is -6, so the
        // reflective path runs.
        if (mask == -128) {
            return RendererSettings(
                enableClickAfter = enableClickAfter,
                showCloseButtonAfter = showCloseButtonAfter,
                useInternalBrowser = useInternalBrowser,
                useInlineInstall = useInlineInstall,
                isSkipDialogEnabled = isSkipDialogEnabled,
                isIgnoreSafeArea = isIgnoreSafeArea,
                preloadInBackground = preloadInBackground,
            )
        } else {
            // The parameter types follow the Kotlin defaults constructor: the primary
            // constructor's types, then an Int mask and the marker. They must change if
            // RendererSettings adds, drops or reorders properties.
            val localConstructor = cachedConstructor ?: RendererSettings::class.java.getDeclaredConstructor(
                Duration::class.java,
                Duration::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                OMSettings::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Integer::class.javaObjectType,
                CallbackSender::class.java,
                Insets2::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                cachedConstructor = it
            }
            // Arguments 7 to 16 are placeholders whose mask bits are set, so the constructor uses
            // the defaults instead; primitive slots need false because they cannot take null.
            return localConstructor.newInstance(
                enableClickAfter, // 0
                showCloseButtonAfter, // 1
                useInternalBrowser, // 2
                useInlineInstall, // 3
                isSkipDialogEnabled, // 4
                isIgnoreSafeArea, // 5
                preloadInBackground, // 6
                null, // (7) use fields with default value
                null, // (8) use fields with default value
                null, // (9) use fields with default value
                false, // (10) use fields with default value
                null, // (11) use fields with default value
                false, // (12) use fields with default value
                false, // (13) use fields with default value
                null, // (14) use fields with default value
                null, // (15) use fields with default value
                null, // (16) use fields with default value
                mask, // (17) bits of the fields that take their default value
                null, // (18) default constructor marker
            )
        }
    }


    /**
     * toJson delegates here and null is rejected; callers that need null support wrap the adapter
     * with nullSafe().
     */
    fun writeSettings(writer: JsonWriter, value: RendererSettings?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Properties without a key are not written, so reading this output back restores them from
        // their defaults.
        writer.beginObject()
        writer.name("eCA")
        enableClickAfterAdapter.toJson(writer, value.enableClickAfter)
        writer.name("sCBA")
        enableClickAfterAdapter.toJson(writer, value.showCloseButtonAfter)
        writer.name("iBR")
        useInternalBrowserAdapter.toJson(writer, value.useInternalBrowser)
        writer.name("uSO")
        useInternalBrowserAdapter.toJson(writer, value.useInlineInstall)
        writer.name("sVDE")
        useInternalBrowserAdapter.toJson(writer, value.isSkipDialogEnabled)
        writer.name("iSA")
        isIgnoreSafeAreaAdapter.toJson(writer, value.isIgnoreSafeArea)
        writer.name("pIB")
        isIgnoreSafeAreaAdapter.toJson(writer, value.preloadInBackground)
        writer.endObject()
    }

    override fun toJson(writer: JsonWriter, value: RendererSettings?) = writeSettings(writer, value)

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RendererSettings").append(')')
    }
}
