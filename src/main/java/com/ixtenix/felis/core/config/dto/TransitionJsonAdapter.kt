/*
 * Maps Transition to a two-key JSON object: "f" for from and "t" for to, both required non-null
 * strings. One String adapter serves both keys. fromJson fills its locals in any key order and
 * skips unknown keys. After the object closes, it throws if either key was missing, and a JSON
 * null for either key fails as soon as it is read. toJson writes "f" and then "t".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TransitionJsonAdapter(moshi: Moshi) : JsonAdapter<Transition>() {
    private val options: JsonReader.Options = JsonReader.Options.of("f", "t")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java,
      emptySet(), "from"
    )

    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Transition").append(')') }

    public override fun fromJson(reader: JsonReader): Transition = reader.run {
        // Both locals stay null until their key is read. For example, {"f":"a"} gets through the
        // loop but then fails at construction because to is still null.
        var from: String? = null
        var to: String? = null
        beginObject()
        while (hasNext()) {
            when (this.selectName(options)) {
                // A JSON null reaches here as null and is turned into an unexpected-null error.
                // This is a different error from the missing-property one raised after the loop.
                0 -> from = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("from", "f", this)
                1 -> to = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("to", "t", this)
                -1 -> {
                    this.skipName()
                    this.skipValue()
                    continue
                }
                else -> {
                }
            }
        }

        endObject()
        Transition(
            from = from ?: throw Util.missingProperty("from", "f", this),
            to = to ?: throw Util.missingProperty("to", "t", this)
        )
    }

    /**
     * Throws on a null value. Wrap the adapter with nullSafe() to allow null.
     */
    public override fun toJson(writer: JsonWriter, value: Transition?): Unit {
        if (value === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("f")
            stringAdapter.toJson(this, value.from)
            name("t")
            stringAdapter.toJson(this, value.to)
            endObject()
        }
    }
}
