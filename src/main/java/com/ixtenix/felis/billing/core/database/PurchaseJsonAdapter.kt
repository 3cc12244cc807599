/*
 * Converts Purchase to and from JSON objects keyed by the short column names. fromJson matches
 * each key against the option list and keeps the last value seen per field. It rejects explicit
 * nulls in non-null fields and throws when a required field is missing. It then builds the object
 * through the primary constructor, or through a reflectively found defaulting constructor when id
 * was absent; that constructor is cached. toJson writes all eleven keys in a fixed order.
 */
package com.ixtenix.felis.billing.core.database

import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "unchecked", "UNCHECKED_CAST")
internal class PurchaseJsonAdapter(moshi: Moshi) : JsonAdapter<Purchase>() {
	/**
	 * selectName returns a name's position in this list, and the branches in fromJson depend on
	 * these exact positions: 0 is id and 10 is pT.
	 */
	private val options = JsonReader.Options.of(
		"id",
		"pId",
		"tId",
		"t",
		"p",
		"prS",
		"vS",
		"vD",
		"iP",
		"c",
		"pT"
	)

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(
		Long::class.java, emptySet(),
		"id"
	)

	/**
	 * This serves the non-null productId and token, while nullableStringAdapter serves the four
	 * optional text fields; both are looked up for the same String type.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(
		String::class.java,
		emptySet(), "productId"
	)

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
		String::class.java,
		emptySet(), "transactionId"
	)

	private val processorStateAdapter: JsonAdapter<ProcessorState> = moshi.adapter(
		ProcessorState::class.java,
		emptySet(), "processorState"
	)

	private val verificationStateAdapter: JsonAdapter<VerificationState> = moshi.adapter(
		VerificationState::class.java, emptySet(),
		"verificationState"
	)

	private val verificationDataAdapter: JsonAdapter<PurchaseVerificationDataImpl?> = moshi.adapter(
		PurchaseVerificationDataImpl::class.java,
		emptySet(), "verificationData"
	)

	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
		Boolean::class.java, emptySet(),
		"isPromotional"
	)

	@Volatile
	private var constructorRef: Constructor<Purchase>? = null

	override fun toString(): String = buildString(30) {
		append("GeneratedJsonAdapter(").append("Purchase").append(')')
	}

	override fun fromJson(reader: JsonReader): Purchase {
		// Starts at 0, the same default the constructor uses, so a missing id ends up as 0 on
		// either path.
		var id: Long? = 0L
		reader.beginObject()
		var productId: String? = null
		var transactionId: String? = null
		var token: String? = null
		var payload: String? = null
		var processorState: ProcessorState? = null
		var verificationState: VerificationState? = null
		var verificationData: PurchaseVerificationDataImpl? = null
		var isPromotional: Boolean? = null
		var custom: String? = null
		var paymentType: String? = null
		// Each bit marks a constructor parameter still to be defaulted, and -1 has every bit set.
		// Reading id clears bit 0 (mask and -2), so a document that has an id leaves mask at -2,
		// that is 0xFFFFFFFF becoming 0xFFFFFFFE.
		var mask: Int = -1
		while (reader.hasNext()) {
			// An unknown key yields -1; a key that appears twice overwrites its earlier value.
			when (reader.selectName(options)) {
				0 -> {
					// An explicit null for id throws rather than falling back to 0; only an absent
					// key gets the default.
					id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"id", "id",
						reader
					)
					mask = mask and -2
				}
				1 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "pId", reader)
				2 -> {
					// Optional fields take null without error, and their absence simply leaves
					// null.
					transactionId = nullableStringAdapter.fromJson(reader)
				}
				3 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "t", reader)
				4 -> {
					payload = nullableStringAdapter.fromJson(reader)
				}
				5 -> {
					processorState = processorStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("processorState", "prS", reader)
				}
				6 -> {
					verificationState = verificationStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verificationState", "vS", reader)
				}
				7 -> {
					verificationData = verificationDataAdapter.fromJson(reader)
				}
				8 -> {
					isPromotional = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPromotional", "iP", reader)
				}
				9 -> {
					custom = nullableStringAdapter.fromJson(reader)
				}
				10 -> {
					paymentType = nullableStringAdapter.fromJson(reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A mask of -2 means id was present, so the primary constructor receives every argument
		// directly; any other value means id was absent and must be defaulted.
		if (mask == -2) {
			return Purchase(
				id = id as Long,
				productId = productId ?: throw Util.missingProperty("productId", "pId", reader),
				transactionId = transactionId,
				token = token ?: throw Util.missingProperty("token", "t", reader),
				payload = payload,
				processorState = processorState ?: throw Util.missingProperty("processorState", "prS", reader),
				verificationState = verificationState ?: throw Util.missingProperty("verificationState", "vS", reader),
				verificationData = verificationData,
				isPromotional = isPromotional ?: throw Util.missingProperty("isPromotional", "iP", reader),
				custom = custom,
				paymentType = paymentType
			)
		} else {
			// Looks up the constructor that takes the eleven fields plus the mask and a marker;
			// storing it lets later reads skip reflection.
			val localConstructor: Constructor<Purchase> = this.constructorRef ?:
			Purchase::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, ProcessorState::class.java, VerificationState::class.java, PurchaseVerificationDataImpl::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			// Required fields are checked before construction, so a missing pId, t, prS, vS or iP
			// throws naming both the property and its JSON key.
			val productId = productId ?: throw Util.missingProperty("productId", "pId", reader)
			val token = token ?: throw Util.missingProperty("token", "t", reader)
			val processorState = processorState ?: throw Util.missingProperty("processorState", "prS", reader)
			val verificationState = verificationState ?: throw Util.missingProperty("verificationState", "vS", reader)
			val isPromotional = isPromotional ?: throw Util.missingProperty("isPromotional", "iP", reader)
			// With bit 0 still set in mask, the constructor ignores the id passed here and applies
			// its own default of 0.
			return localConstructor.newInstance(
				id,
				productId,
				transactionId,
				token,
				payload,
				processorState,
				verificationState,
				verificationData,
				isPromotional,
				custom,
				paymentType,
				mask,
				/* DefaultConstructorMarker */ null
			)
		}
	}

	/**
	 * Only non-null values are written here; writing null needs this adapter wrapped with
	 * nullSafe().
	 */
	override fun toJson(writer: JsonWriter, value_: Purchase?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Keys are written in the same order as options, and nullable fields go through the
		// nullable adapters.
		writer.beginObject()
		writer.name("id")
		longAdapter.toJson(writer, value_.id)
		writer.name("pId")
		stringAdapter.toJson(writer, value_.productId)
		writer.name("tId")
		nullableStringAdapter.toJson(writer, value_.transactionId)
		writer.name("t")
		stringAdapter.toJson(writer, value_.token)
		writer.name("p")
		nullableStringAdapter.toJson(writer, value_.payload)
		writer.name("prS")
		processorStateAdapter.toJson(writer, value_.processorState)
		writer.name("vS")
		verificationStateAdapter.toJson(writer, value_.verificationState)
		writer.name("vD")
		verificationDataAdapter.toJson(writer, value_.verificationData)
		writer.name("iP")
		booleanAdapter.toJson(writer, value_.isPromotional)
		writer.name("c")
		nullableStringAdapter.toJson(writer, value_.custom)
		writer.name("pT")
		nullableStringAdapter.toJson(writer, value_.paymentType)
		writer.endObject()
	}
}
