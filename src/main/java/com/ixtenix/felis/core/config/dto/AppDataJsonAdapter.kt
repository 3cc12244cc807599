/*
 * Reads and writes AppData as a JSON object with the short keys iPN and cF, using String adapters
 * taken from Moshi when the adapter is built. fromJson gathers values into nullable locals and
 * builds AppData only after the object closes, so a missing iPN is reported at the end. toJson
 * writes both keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppDataJsonAdapter(moshi: Moshi) : JsonAdapter<AppData>() {
  /**
   * selectName returns the index in this list: 0 for iPN, 1 for cF, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("iPN", "cF")

  private val installerPackageNameAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "installerPackageName")

  private val certificateFingerprintAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "certificateFingerprint")

  override fun fromJson(reader: JsonReader): AppData {
    reader.beginObject()
    var installerPackageName: String? = null
    var certificateFingerprint: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is skipped along with its value, so extra fields in the input are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> installerPackageName =
            installerPackageNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installerPackageName",
                "iPN", reader)
        // A JSON null is kept here, and if cF never appears the fingerprint stays null.
        1 -> certificateFingerprint = certificateFingerprintAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return AppData(
        installerPackageName = installerPackageName ?: throw Util.missingProperty("installerPackageName",
            "iPN", reader),
        certificateFingerprint = certificateFingerprint
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iPN")
    installerPackageNameAdapter.toJson(writer, value_.installerPackageName)
    writer.name("cF")
    certificateFingerprintAdapter.toJson(writer, value_.certificateFingerprint)
    writer.endObject()
  }

  /**
   * 29 is the exact label length: 21 characters of prefix, 7 for AppData and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("AppData").append(')')
  }
}
