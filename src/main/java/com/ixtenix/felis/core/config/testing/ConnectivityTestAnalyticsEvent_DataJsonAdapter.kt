/*
 * Reads and writes ConnectivityTestAnalyticsEvent.Data as a JSON object with keys u, r and rT,
 * using Moshi's String adapter and its primitive long adapter. fromJson gathers the fields into
 * nullable locals as keys arrive in any order, then builds the object once the whole JSON object
 * has been consumed. toJson always writes the three keys in fixed order and rejects a null value.
 */
package com.ixtenix.felis.core.config.testing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class ConnectivityTestAnalyticsEvent_DataJsonAdapter(moshi: Moshi) :
  JsonAdapter<ConnectivityTestAnalyticsEvent.Data>() {
  /**
   * Key order here sets the indices that selectName returns: u is 0, r is 1 and rT is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("u", "r", "rT")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
      "requestTime")

  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("ConnectivityTestAnalyticsEvent.Data").append(')') }

  public override fun fromJson(reader: JsonReader): ConnectivityTestAnalyticsEvent.Data {
    var url: String? = null
    var response: String? = null
    var requestTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for any known key fails at once, while a key that never appears fails later
        // in missingProperty. If a key repeats, the last value wins.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "u", reader)
        1 -> response = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response", "r", reader)
        2 -> requestTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestTime", "rT", reader)
      }
    }
    reader.endObject()
    return ConnectivityTestAnalyticsEvent.Data(
        url = url ?: throw Util.missingProperty("url", "u", reader),
        response = response ?: throw Util.missingProperty("response", "r", reader),
        requestTime = requestTime ?: throw Util.missingProperty("requestTime", "rT", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ConnectivityTestAnalyticsEvent.Data?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("u")
    stringAdapter.toJson(writer, value_.url)
    writer.name("r")
    stringAdapter.toJson(writer, value_.response)
    writer.name("rT")
    longAdapter.toJson(writer, value_.requestTime)
    writer.endObject()
  }
}
