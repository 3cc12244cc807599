/*
 * Converts AdLoaded.JsonData to and from JSON with Moshi, mapping the short keys "s", "rP" and
 * "crT" to score, revenuePrecision and creativeType. fromJson reads each key into a local variable
 * and records in mask which of the seven optional fields appeared. That mask then chooses between
 * the plain constructor and a reflective one that fills absent fields with their declared
 * defaults. toJson writes the same nine keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class AdLoaded_JsonDataJsonAdapter(
	moshi: Moshi) : JsonAdapter<AdLoaded.JsonData>() {
 /**
  * Position in this list is the index matched by the when branches in fromJson, so reordering it
  * changes which field each key fills.
  */
 private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId", "highKvtThreshold", "s", "revenuePartner", "rP", "creativeId", "campaignId", "crT")

 private val adSelectorIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adSelectorId")

 private val requestIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "requestId")

 private val highKvtThresholdAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "highKvtThreshold")

 /**
  * This adapter reads and writes all seven nullable String fields, not only score.
  */
 private val scoreAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "score")

 @Volatile
 private var constructorCache: Constructor<AdLoaded.JsonData>? = null

	override fun fromJson(reader: JsonReader): AdLoaded.JsonData {
		// Starts with every bit set, and reading optional key n clears bit n (1 shl n), so a bit
		// still set means that key was absent; bits 0 and 1 stay set because the two required
		// fields never touch the mask.
		var mask = -1
  reader.beginObject()

  var adSelectorId: String? = null
  var requestId: Long? = null
  var highKvtThreshold: Any? = null
  var score: String? = null
  var revenuePartner: String? = null
  var revenuePrecision: String? = null
  var creativeId: String? = null
  var campaignId: String? = null
  var creativeType: String? = null
  while (reader.hasNext()) {
   when (reader.selectName(options)) {
    -1 -> {
     // Unknown name, skip it.
     reader.skipName()
     reader.skipValue()
    }
    0 -> {
     // A required key given as JSON null fails here with unexpectedNull, while a key that never
     // appears fails later with missingProperty.
     adSelectorId = adSelectorIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adSelectorId",
         "adSelectorId", reader)
    }
    1 -> {
     requestId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
         "requestId", reader)
    }
    2 -> {
      // An explicit JSON null still clears the bit, so the field becomes null rather than its
      // default.
      highKvtThreshold = highKvtThresholdAdapter.fromJson(reader)
      mask = mask and 0x00000004.inv()
    }
    3 -> {
      score = scoreAdapter.fromJson(reader)
      mask = mask and 0x00000008.inv()
    }
    4 -> {
      revenuePartner = scoreAdapter.fromJson(reader)
      mask = mask and 0x00000010.inv()
    }
    5 -> {
      revenuePrecision = scoreAdapter.fromJson(reader)
      mask = mask and 0x00000020.inv()
    }
    6 -> {
      creativeId = scoreAdapter.fromJson(reader)
      mask = mask and 0x00000040.inv()
    }
    7 -> {
      campaignId = scoreAdapter.fromJson(reader)
      mask = mask and 0x00000080.inv()
    }
    8 -> {
      creativeType = scoreAdapter.fromJson(reader)
      mask = mask and 0x00000100.inv()
    }
   }
  }
  reader.endObject()
		// All optional properties were present, so the primary constructor can be used directly.
		return if (mask == 0xfffffe03.toInt()) {
   AdLoaded.JsonData(
       adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
       requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
       highKvtThreshold = highKvtThreshold,
       score = score,
       revenuePartner = revenuePartner,
       revenuePrecision = revenuePrecision,
       creativeId = creativeId,
       campaignId = campaignId,
       creativeType = creativeType
   )
		} else {
		 // The parameter types must match AdLoaded.JsonData's nine properties in order, followed
		 // by the Int mask and the marker.
		 val localConstructor: Constructor<AdLoaded.JsonData> = this.constructorCache ?: AdLoaded.JsonData::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType,
     Any::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
     String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
    .also { this.constructorCache = it }
		 // Bits still set in mask select the declared default for those parameters; the trailing
		 // null fills the marker slot.
		 localConstructor.newInstance(
    adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
    requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
    highKvtThreshold,
    score,
    revenuePartner,
    revenuePrecision,
    creativeId,
    campaignId,
    creativeType,
    mask,
    null
   )
		}
 }

override fun toJson(writer: JsonWriter, `value_`: AdLoaded.JsonData?) {
  if (`value_` == null) {
   throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
  }

  writer.beginObject()
  writer.name("adSelectorId")
  adSelectorIdAdapter.toJson(writer, `value_`.adSelectorId)
  writer.name("requestId")
  requestIdAdapter.toJson(writer, `value_`.requestId)
  writer.name("highKvtThreshold")
  highKvtThresholdAdapter.toJson(writer, `value_`.highKvtThreshold)
  writer.name("s")
  scoreAdapter.toJson(writer, `value_`.score)
  writer.name("revenuePartner")
  scoreAdapter.toJson(writer, `value_`.revenuePartner)
  writer.name("rP")
  scoreAdapter.toJson(writer, `value_`.revenuePrecision)
  writer.name("creativeId")
  scoreAdapter.toJson(writer, `value_`.creativeId)
  writer.name("campaignId")
  scoreAdapter.toJson(writer, `value_`.campaignId)
  writer.name("crT")
  scoreAdapter.toJson(writer, `value_`.creativeType)
  writer.endObject()
 }

 override fun toString(): kotlin.String {
  return "GeneratedJsonAdapter(" + "AdLoaded.JsonData" + ")"
 }
}
