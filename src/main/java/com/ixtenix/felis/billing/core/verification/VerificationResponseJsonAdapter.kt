/*
 * Converts VerificationResponse to and from a JSON object with keys "responseCode" and "rVD".
 * fromJson reads each name and hands the value to the Int or the VerificationData adapter. It
 * builds the response after the object ends. toJson writes the same two keys in that order.
 * responseCode is required, while verificationData may be absent or null, in which case the
 * response carries null.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [VerificationResponse].
 */
class VerificationResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerificationResponse>() {

    private val options = Options.of("responseCode", "rVD")

    /**
     * Uses the primitive int type, matching the non-null responseCode.
     */
    private val responseCodeAdapter =
        moshi.adapter<Int>(Int::class.java, emptySet(), "responseCode")

    private val verificationDataAdapter =
        moshi.adapter<VerificationData?>(VerificationData::class.java, emptySet(), "verificationData")

    override fun fromJson(reader: JsonReader): VerificationResponse {
        var responseCode: Int? = null
        var verificationData: VerificationData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    responseCode = responseCodeAdapter.fromJson(reader)
                    // A code that is present but null is reported here, while an absent code is
                    // reported after the loop. For example, {"rVD":null} fails only at the
                    // missing-property check.
                    responseCode ?: throw Util.unexpectedNull(
                        "responseCode",
                        "responseCode",
                        reader
                    )
                }
                1 -> {
                    verificationData = verificationDataAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Building waits until endObject, so keys may arrive in any order and a duplicate key
        // resolves to its last value.
        return VerificationResponse(
            responseCode = responseCode ?: throw Util.missingProperty(
                "responseCode",
                "responseCode",
                reader
            ),
            verificationData = verificationData
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("responseCode")
        responseCodeAdapter.toJson(writer, value.responseCode)

        writer.name("rVD")
        verificationDataAdapter.toJson(writer, value.verificationData)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VerificationResponse)"
    }
}
