/*
 * Reads and writes AdRequestFiltered.JsonData as a JSON object with the keys adSelectorId and
 * requestId, and both keys are required. fromJson walks the object once, skips keys it does not
 * know, and builds the value only after the closing brace. toJson rejects a null value and writes
 * both keys in that order.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdRequestFiltered_JsonDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdRequestFiltered.JsonData>() {

	/**
	 * Index 0 and index 1 here select the matching branches of the when in fromJson.
	 */
	private val options = JsonReader.Options.of("adSelectorId", "requestId")

	private val adSelectorIdAdapter = moshi.adapter<String>(String::class.java, emptySet(), "adSelectorId")

	private val requestIdAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "requestId")

	override fun fromJson(reader: JsonReader): AdRequestFiltered.JsonData {
		reader.beginObject()

		var adSelectorId: String? = null
		var requestId: Long? = null

		// If a key repeats, its later value overwrites the earlier one.
		while (reader.hasNext()) {
				when (reader.selectName(options)) {
						-1 -> {
								reader.skipName()
								reader.skipValue()
						}
						// A key present with JSON null throws unexpectedNull, while an absent key
						// is caught below by missingProperty.
						0 -> adSelectorId = adSelectorIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adSelectorId", "adSelectorId", reader)
						1 -> requestId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "requestId", reader)
				}
		}
		reader.endObject()

		return AdRequestFiltered.JsonData(
			adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
			requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
    )
	}

	override fun toJson(writer: JsonWriter, value_: AdRequestFiltered.JsonData?) {
		if (value_ == null) {
				throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("adSelectorId")
		adSelectorIdAdapter.toJson(writer, value_.adSelectorId)
		writer.name("requestId")
		requestIdAdapter.toJson(writer, value_.requestId)
		writer.endObject()
	}

	override fun toString(): String {
		return "GeneratedJsonAdapter(AdRequestFiltered.JsonData)"
	}
}
