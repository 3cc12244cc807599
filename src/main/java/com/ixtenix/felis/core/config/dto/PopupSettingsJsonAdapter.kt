/*
 * Reads and writes PopupSettings as a JSON object with short keys. id is required, the ten int
 * fields may be null or absent, and sTSIds may be absent. fromJson collects each value into a
 * local variable, skips unknown names, and uses a bitmask to record whether sTSIds appeared. If it
 * did, fromJson calls the primary constructor directly. If not, it calls the constructor Kotlin
 * generates for defaults, found once by reflection and cached, so validTransitionList gets its
 * declared default. toJson writes every key in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class PopupSettingsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PopupSettings>() {

    /**
     * Position in this list is the index selectName returns, so the when branches below must keep
     * the same numbering; an unknown name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "fSSD", "fSSSC", "pSSD",
            "pLSSD", "sSSD", "sLSSD", "dC", "fSC", "aUC", "lSSSC", "sTSIds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * One adapter for the boxed Int type serves all ten nullable int fields.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "firstStartSilenceDuration")

    private val listOfTransitionAdapter: JsonAdapter<List<Transition>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Transition::class.java),
            emptySet(), "validTransitionList")

    /**
     * Holds the reflective constructor after its first lookup; it is volatile so a value stored by
     * one thread is visible to others, and two threads racing here only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PopupSettings>? = null

    override fun fromJson(reader: JsonReader): PopupSettings {
        var id: String? = null
        var firstStartSilenceDuration: Int? = null
        var firstStartSilenceSessionCount: Int? = null
        var prepareSessionSilenceDuration: Int? = null
        var prepareLastShowSilenceDuration: Int? = null
        var showSessionSilenceDuration: Int? = null
        var showLastShowSilenceDuration: Int? = null
        var dailyCap: Int? = null
        var firstStartCap: Int? = null
        var appUpdateCap: Int? = null
        var lastShowSilenceSessionCount: Int? = null
        var validTransitionList: List<Transition>? = null
        reader.beginObject()
        // Starts with every bit set, and a set bit tells the defaults constructor to use that
        // parameter's default. Only bit 11 is ever cleared; it matches validTransitionList, the
        // twelfth parameter.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id is the only non-null property, so an explicit JSON null throws here, while a
                // missing id is caught when the object is built.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id",
                            "id", reader)
                // Int fields keep whatever the adapter returns, so a null value and a missing key
                // both leave the field null without an error.
                1 -> firstStartSilenceDuration = integerAdapter.fromJson(reader)
                2 -> firstStartSilenceSessionCount = integerAdapter.fromJson(reader)
                3 -> prepareSessionSilenceDuration = integerAdapter.fromJson(reader)
                4 -> prepareLastShowSilenceDuration = integerAdapter.fromJson(reader)
                5 -> showSessionSilenceDuration = integerAdapter.fromJson(reader)
                6 -> showLastShowSilenceDuration = integerAdapter.fromJson(reader)
                7 -> dailyCap = integerAdapter.fromJson(reader)
                8 -> firstStartCap = integerAdapter.fromJson(reader)
                9 -> appUpdateCap = integerAdapter.fromJson(reader)
                10 -> lastShowSilenceSessionCount = integerAdapter.fromJson(reader)
                // Clearing bit 11 records that sTSIds was present, even with a null value: -1 and
                // 0xFFFFF7FF gives 0xFFFFF7FF, which is -2049.
                11 -> {
                    validTransitionList = listOfTransitionAdapter.fromJson(reader)
                    // $mask is 0xFFFFF7FF (11111111111111111111011111111111)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when sTSIds was read, so every argument is known and the ordinary constructor
        // works without reflection.
        if (mask == 0xFFFFF7FF.toInt()) {
            return PopupSettings(
                    id = id ?: throw missingProperty("id", "id", reader),
                    firstStartSilenceDuration = firstStartSilenceDuration,
                    firstStartSilenceSessionCount = firstStartSilenceSessionCount,
                    prepareSessionSilenceDuration = prepareSessionSilenceDuration,
                    prepareLastShowSilenceDuration = prepareLastShowSilenceDuration,
                    showSessionSilenceDuration = showSessionSilenceDuration,
                    showLastShowSilenceDuration = showLastShowSilenceDuration,
                    dailyCap = dailyCap,
                    firstStartCap = firstStartCap,
                    appUpdateCap = appUpdateCap,
                    lastShowSilenceSessionCount = lastShowSilenceSessionCount,
                    validTransitionList = validTransitionList
            )
        }
        // The parameter types list the twelve properties in order, then the Int mask, then the
        // marker type Kotlin adds to its generated defaults constructor; if they do not match, the
        // first use throws NoSuchMethodException.
        val constructor: Constructor<PopupSettings> = constructorRef ?:
                PopupSettings::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        // With the mask still -1, the constructor puts the default null into validTransitionList;
        // the trailing null fills the marker parameter.
        return constructor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                firstStartSilenceDuration,
                firstStartSilenceSessionCount,
                prepareSessionSilenceDuration,
                prepareLastShowSilenceDuration,
                showSessionSilenceDuration,
                showLastShowSilenceDuration,
                dailyCap,
                firstStartCap,
                appUpdateCap,
                lastShowSilenceSessionCount,
                validTransitionList,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: PopupSettings?) {
        // A null value fails at once; callers that need null output must wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Passes every property to its adapter in the same order as options, nulls included, so a
        // field that was absent on input still gets its key handed to the writer.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("fSSD")
        integerAdapter.toJson(writer, value.firstStartSilenceDuration)
        writer.name("fSSSC")
        integerAdapter.toJson(writer, value.firstStartSilenceSessionCount)
        writer.name("pSSD")
        integerAdapter.toJson(writer, value.prepareSessionSilenceDuration)
        writer.name("pLSSD")
        integerAdapter.toJson(writer, value.prepareLastShowSilenceDuration)
        writer.name("sSSD")
        integerAdapter.toJson(writer, value.showSessionSilenceDuration)
        writer.name("sLSSD")
        integerAdapter.toJson(writer, value.showLastShowSilenceDuration)
        writer.name("dC")
        integerAdapter.toJson(writer, value.dailyCap)
        writer.name("fSC")
        integerAdapter.toJson(writer, value.firstStartCap)
        writer.name("aUC")
        integerAdapter.toJson(writer, value.appUpdateCap)
        writer.name("lSSSC")
        integerAdapter.toJson(writer, value.lastShowSilenceSessionCount)
        writer.name("sTSIds")
        listOfTransitionAdapter.toJson(writer, value.validTransitionList)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PopupSettings").append(')')
    }
}
