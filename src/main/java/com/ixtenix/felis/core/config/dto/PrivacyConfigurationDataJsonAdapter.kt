/*
 * Converts PrivacyConfigurationData to and from JSON with the keys "sCCO" and "pPU". Both
 * constructor parameters have defaults, so fromJson records in a bit mask which keys were actually
 * seen. When a key is missing, the class's defaults constructor fills in that value instead of the
 * adapter passing null itself.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class PrivacyConfigurationDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PrivacyConfigurationData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sCCO", "pPU")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "showCountryCodeOverride")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "privacyPolicyUrl")

  /**
   * Holds the defaults constructor after it is first found by reflection. Concurrent first calls
   * may each look it up, and the last write is kept.
   */
  @Volatile
  private var constructorCache: Constructor<PrivacyConfigurationData>? = null

  public override fun fromJson(reader: JsonReader): PrivacyConfigurationData {
    var showCountryCodeOverride: Boolean? = null
    var privacyPolicyUrl: String? = null
    // Starts with every bit set. Bit 0 stands for showCountryCodeOverride and bit 1 for
    // privacyPolicyUrl, and each bit is cleared when its key is read, even if the value is JSON
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          showCountryCodeOverride = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          privacyPolicyUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared, which means both keys were present. If only
    // "pPU" came, the mask is 0xfffffffd and control falls through to the reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PrivacyConfigurationData(
          showCountryCodeOverride = showCountryCodeOverride,
          privacyPolicyUrl = privacyPolicyUrl
      )
    }
    // Reflectively invoke the synthetic defaults constructor (lazily looked up)
    val localConstructor: Constructor<PrivacyConfigurationData> =
        this.constructorCache ?: PrivacyConfigurationData::class.java.getDeclaredConstructor(
        Boolean::class.javaObjectType,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { this.constructorCache = it }
    // The bits still set in mask0 tell the constructor which parameters to replace with their
    // defaults, and the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        showCountryCodeOverride,
        privacyPolicyUrl,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: PrivacyConfigurationData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("sCCO")
    booleanAdapter.toJson(writer, value.showCountryCodeOverride)
    writer.name("pPU")
    stringAdapter.toJson(writer, value.privacyPolicyUrl)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PrivacyConfigurationData").append(')') }
}
