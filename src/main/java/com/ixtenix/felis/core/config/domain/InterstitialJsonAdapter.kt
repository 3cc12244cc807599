/*
 * Converts Interstitial objects to and from JSON objects with Moshi. The constructor asks the
 * given Moshi for Long, Int and List<Transition> adapters, and both directions reuse them field by
 * field. fromJson accepts keys in any order and collects them into nullable locals. It builds the
 * Interstitial only after the object closes, failing if any of the eight fields was absent or
 * explicitly null. toJson rejects a null value and always writes all eight keys in one fixed
 * order, whatever order they were read in.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class InterstitialJsonAdapter(moshi: Moshi) : JsonAdapter<Interstitial>() {
    /**
     * The position of each name here is the number selectName returns in fromJson, so reordering
     * these strings means renumbering the when branches to match; for example "nextLoadDelay" sits
     * at index 3 and lands in branch 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("loadFailDelay", "firstRunDelay",
            "sessionStartLoadDelay", "nextLoadDelay", "sessionStartShowDelay", "nextShowDelay",
            "initialWaitSessions", "validTransitionList")

    /**
     * One Long adapter serves all six delay fields, even though it is requested under the first
     * field's name.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "loadFailDelay")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "initialWaitSessions")

    /**
     * The element type is wrapped with Types.newParameterizedType so it survives erasure and each
     * list entry is parsed as a Transition rather than a generic map.
     */
    private val validTransitionListAdapter: JsonAdapter<List<Transition>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Transition::class.java),
            emptySet(), "validTransitionList")

    /**
     * Every local starts as null, so a null left after the loop means the key never appeared; an
     * explicit JSON null is caught earlier by unexpectedNull, giving the two cases different
     * errors.
     */
    override fun fromJson(reader: JsonReader): Interstitial {
        var loadFailDelay: Long? = null
        var firstRunDelay: Long? = null
        var sessionStartLoadDelay: Long? = null
        var nextLoadDelay: Long? = null
        var sessionStartShowDelay: Long? = null
        var nextShowDelay: Long? = null
        var initialWaitSessions: Int? = null
        var validTransitionList: List<Transition>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key must have both its name and its value consumed, or the
                    // next hasNext/selectName would read from the wrong position.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that appears twice is simply reassigned, so the last occurrence wins.
                    loadFailDelay = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "loadFailDelay", "loadFailDelay", reader)
                }
                1 -> {
                    firstRunDelay = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "firstRunDelay", "firstRunDelay", reader)
                }
                2 -> {
                    sessionStartLoadDelay = longAdapter.fromJson(reader) ?: throw
                            unexpectedNull("sessionStartLoadDelay", "sessionStartLoadDelay",
                                    reader)
                }
                3 -> {
                    nextLoadDelay = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "nextLoadDelay", "nextLoadDelay", reader)
                }
                4 -> {
                    sessionStartShowDelay = longAdapter.fromJson(reader) ?: throw
                            unexpectedNull("sessionStartShowDelay", "sessionStartShowDelay",
                                    reader)
                }
                5 -> {
                    nextShowDelay = longAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "nextShowDelay", "nextShowDelay", reader)
                }
                6 -> {
                    initialWaitSessions = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "initialWaitSessions", "initialWaitSessions", reader)
                }
                7 -> {
                    validTransitionList = validTransitionListAdapter.fromJson(reader) ?: throw
                            unexpectedNull("validTransitionList", "validTransitionList", reader)
                }
                else -> {
                }
            }
        }

        reader.endObject()

        // The missing-field checks run in argument order, so if several fields are absent only the
        // first in this list, loadFailDelay before firstRunDelay and so on, is reported.
        return Interstitial(
                loadFailDelay ?: throw missingProperty("loadFailDelay", "loadFailDelay", reader),
                firstRunDelay ?: throw missingProperty("firstRunDelay", "firstRunDelay", reader),
                sessionStartLoadDelay ?: throw
                missingProperty("sessionStartLoadDelay", "sessionStartLoadDelay", reader),
                nextLoadDelay ?: throw missingProperty("nextLoadDelay", "nextLoadDelay", reader),
                sessionStartShowDelay ?: throw
                missingProperty("sessionStartShowDelay", "sessionStartShowDelay", reader),
                nextShowDelay ?: throw missingProperty("nextShowDelay", "nextShowDelay", reader),
                initialWaitSessions ?: throw
                missingProperty("initialWaitSessions", "initialWaitSessions", reader),
                validTransitionList ?: throw
                missingProperty("validTransitionList", "validTransitionList", reader)
        )
    }

    /**
     * Nothing here writes JSON null for the whole object, so callers that need null must use a
     * nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: Interstitial?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }

        writer.beginObject()
        writer.name("loadFailDelay")
        longAdapter.toJson(writer, value.loadFailDelay)
        writer.name("firstRunDelay")
        longAdapter.toJson(writer, value.firstRunDelay)
        writer.name("sessionStartLoadDelay")
        longAdapter.toJson(writer, value.sessionStartLoadDelay)
        writer.name("nextLoadDelay")
        longAdapter.toJson(writer, value.nextLoadDelay)
        writer.name("sessionStartShowDelay")
        longAdapter.toJson(writer, value.sessionStartShowDelay)
        writer.name("nextShowDelay")
        longAdapter.toJson(writer, value.nextShowDelay)
        writer.name("initialWaitSessions")
        intAdapter.toJson(writer, value.initialWaitSessions)
        writer.name("validTransitionList")
        validTransitionListAdapter.toJson(writer, value.validTransitionList)
        writer.endObject()
    }

    /**
     * The builder capacity equals the final length: 21 characters of prefix, 12 for "Interstitial"
     * and 1 for the closing parenthesis make 34.
     */
    override fun toString(): String {
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("Interstitial")
                .append(')').toString()
    }
}
