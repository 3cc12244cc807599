/*
 * Reads and writes a promo button as a JSON object through Moshi. fromJson matches each key
 * against the options table and skips unknown keys. It decodes strings and string lists through
 * shared delegate adapters. After the object closes it builds the button, and throws if any of the
 * four keys was absent or held null. toJson writes the same four keys in a fixed order, under
 * their JSON names rather than the property names.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

internal class RtbPromoCreative_PromoButtonJsonAdapter(moshi: Moshi) : JsonAdapter<RtbPromoCreative.PromoButton>() {
  /**
   * Index order here sets the branches in fromJson: 0 is url and 3 is clicktrackers, so reordering
   * these names breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "actionUrl", "imptrackers", "clicktrackers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "imageUrl")

  /**
   * One list adapter serves both tracker fields.
   */
  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "impressionTrackers")

  override fun toString(): String = buildString(50) {
    append("GeneratedJsonAdapter(").append("RtbPromoCreative.PromoButton").append(')')
  }

  override fun fromJson(reader: JsonReader): RtbPromoCreative.PromoButton {
    var imageUrl: String? = null
    var actionUrl: String? = null
    var impressionTrackers: List<String>? = null
    var clickTrackers: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unmatched key has its name and value skipped, so extra fields in the payload are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
        // A key that is present with JSON null fails here with unexpectedNull, apart from a key
        // that never appears, which is reported after the loop by missingProperty.
        0 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "url", reader)
        1 -> actionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionUrl", "actionUrl",
            reader)
        2 -> impressionTrackers = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("impressionTrackers",
            "imptrackers", reader)
        3 -> clickTrackers = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickTrackers", "clicktrackers",
            reader)
      }
    }
    reader.endObject()
    // A local that is still null here means its key never appeared; e.g. an object with url and
    // actionUrl but no imptrackers throws missingProperty for impressionTrackers.
    return RtbPromoCreative.PromoButton(
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "url", reader),
        actionUrl = actionUrl ?: throw Util.missingProperty("actionUrl", "actionUrl", reader),
        impressionTrackers = impressionTrackers ?: throw Util.missingProperty("impressionTrackers", "imptrackers",
            reader),
        clickTrackers = clickTrackers ?: throw Util.missingProperty("clickTrackers", "clicktrackers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RtbPromoCreative.PromoButton?) {
    // This method rejects a null button, so nullable values need the adapter wrapped with
    // nullSafe.
    @Suppress("NAME_SHADOWING")
    val value_ = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("actionUrl")
    stringAdapter.toJson(writer, value_.actionUrl)
    writer.name("imptrackers")
    stringListAdapter.toJson(writer, value_.impressionTrackers)
    writer.name("clicktrackers")
    stringListAdapter.toJson(writer, value_.clickTrackers)
    writer.endObject()
  }
}
