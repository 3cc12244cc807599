/*
 * Turns an ad markup string into plain Kotlin values by walking it with a Moshi JsonReader:
 * objects become maps, arrays become lists, and numbers become Long or Double. Any exception while
 * reading, or a top-level JSON null, makes parseAdm return the input string unchanged.
 */
package com.ixtenix.felis.lanvitec.hub

import com.squareup.moshi.JsonReader
import okio.Buffer

internal object AdmJsonParser {
    fun parseAdm(adm: String): Any = runCatching {
        JsonReader.of(Buffer().writeUtf8(adm)).use { reader -> reader.readAdmValue() }
    }.getOrNull() ?: adm

    private fun JsonReader.readAdmValue(): Any? = when (peek()) {
        JsonReader.Token.BEGIN_OBJECT -> buildMap {
            beginObject()
            while (hasNext()) {
                put(nextName(), readAdmValue())
            }
            endObject()
        }

        JsonReader.Token.BEGIN_ARRAY -> buildList {
            beginArray()
            while (hasNext()) {
                add(readAdmValue())
            }
            endArray()
        }

        JsonReader.Token.STRING -> nextString()
        // Integral literals that fit a Long stay Long, and the rest become Double: "42" gives 42L,
        // while "1.5" and "1e3" give 1.5 and 1000.0.
        JsonReader.Token.NUMBER -> parseNumber(nextString())
        JsonReader.Token.BOOLEAN -> nextBoolean()
        JsonReader.Token.NULL -> nextNull<Any>()
        else -> error("Unsupported JSON token ${peek()}")
    }

    private fun parseNumber(value: String): Number =
        value.toLongOrNull() ?: value.toDouble()
}
