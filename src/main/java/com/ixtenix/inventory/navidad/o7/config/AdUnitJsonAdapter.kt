/*
 * Converts AdUnit to and from JSON objects whose keys are the short names in options, using one
 * Moshi adapter per property type. fromJson reads keys in any order, matches each through options
 * and clears that key's bit in an int mask as it stores the value. If all seven keys were read it
 * calls the AdUnit constructor directly. Otherwise it passes the mask to a reflective constructor,
 * cached in constructorRef, so AdUnit's own defaults fill in the missing values. toJson writes all
 * seven keys back in the same order.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.time.Duration
import com.squareup.moshi.internal.Util

public class AdUnitJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdUnit>() {
  /**
   * The position of each name here is the index that selectName returns, and fromJson's branch
   * numbers and mask bits depend on it, so reordering these names would put values into the wrong
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("aSCs", "dS", "i", "rLIS", "dAL",
      "lOFS", "eFSR")

  private val adSelectorConfigsAdapter: JsonAdapter<Map<String, AdSelectorConfig>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      AdSelectorConfig::class.java), emptySet(), "adSelectorConfigs")

  private val displayStrategyAdapter: JsonAdapter<DisplayStrategy> =
      moshi.adapter(DisplayStrategy::class.java, emptySet(), "displayStrategy")

  private val displayNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  private val retryLoadIntervalAdapter: JsonAdapter<Duration> =
      moshi.adapter(Duration::class.java, emptySet(), "retryLoadInterval")

  /**
   * This one adapter serves all three Boolean properties (dAL, lOFS, eFSR); the boxed type lets a
   * JSON null come back as null.
   */
  private val disabledAdLabelAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "disabledAdLabel")

  /**
   * Looked up on first use and then reused; two threads racing here would both resolve the same
   * constructor, so the value stored is the same either way.
   */
  @Volatile
  private var constructorRef: Constructor<AdUnit>? = null

  override fun fromJson(reader: JsonReader): AdUnit {
    reader.beginObject()

    var adSelectorConfigs: Map<String, AdSelectorConfig>? = null
    // Each bit is cleared once the property at that option index has been read.
    var mask = -1
    var displayStrategy: DisplayStrategy? = null
    var displayName: String? = null
    var retryLoadInterval: Duration? = null
    var disabledAdLabel: Boolean? = null
    var loadOnFirstSession: Boolean? = null
    var enableFirstSelectionReload: Boolean? = null

    while (reader.hasNext()) {
      // selectName returns the option index, or -1 for a key not in options.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // The first three properties reject JSON null through unexpectedNull, while the last
          // four store whatever the adapter returns, null included.
          adSelectorConfigs = adSelectorConfigsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adSelectorConfigs", "aSCs", reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          displayStrategy = displayStrategyAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("displayStrategy", "dS", reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          displayName = displayNameAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("displayName", "i", reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          retryLoadInterval = retryLoadIntervalAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          disabledAdLabel = disabledAdLabelAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          loadOnFirstSession = disabledAdLabelAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          enableFirstSelectionReload = disabledAdLabelAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
      }
    }
    reader.endObject()

    // The mask starts as -1, with all bits set. Clearing the seven low bits 0x1 through 0x40
    // leaves 0xFFFFFF80, which is -128, so this test passes only when every key was present.
    if (mask == -128) {
      // All properties were read, so no defaults are needed.
      return AdUnit(adSelectorConfigs as Map<String, AdSelectorConfig>,
          displayStrategy as DisplayStrategy, displayName as String, retryLoadInterval,
          disabledAdLabel, loadOnFirstSession, enableFirstSelectionReload)
    }
    // Missing properties take their defaults through the synthetic constructor.
    val localConstructor: Constructor<AdUnit> = this.constructorRef ?:
        AdUnit::class.java.getDeclaredConstructor(Map::class.java, DisplayStrategy::class.java,
        String::class.java, Duration::class.java, Boolean::class.javaObjectType,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Bits still set in mask mark parameters that take their default; for example, when only "dS"
    // was absent the mask is -128 or 0x2, which is -126. The trailing null fills the constructor
    // marker parameter.
    return localConstructor.newInstance(adSelectorConfigs, displayStrategy, displayName,
        retryLoadInterval, disabledAdLabel, loadOnFirstSession, enableFirstSelectionReload, mask,
        null)
  }

  override fun toJson(writer: JsonWriter, value_: AdUnit?) {
    // Null values are rejected here; callers that need them must use the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, so output read back by fromJson takes the
    // all-present path.
    writer.beginObject()
    writer.name("aSCs")
    adSelectorConfigsAdapter.toJson(writer, value_.adSelectorConfigs)
    writer.name("dS")
    displayStrategyAdapter.toJson(writer, value_.displayStrategy)
    writer.name("i")
    displayNameAdapter.toJson(writer, value_.displayName)
    writer.name("rLIS")
    retryLoadIntervalAdapter.toJson(writer, value_.retryLoadInterval)
    writer.name("dAL")
    disabledAdLabelAdapter.toJson(writer, value_.disabledAdLabel)
    writer.name("lOFS")
    disabledAdLabelAdapter.toJson(writer, value_.loadOnFirstSession)
    writer.name("eFSR")
    disabledAdLabelAdapter.toJson(writer, value_.enableFirstSelectionReload)
    writer.endObject()
  }

  /**
   * The capacity 28 is exactly the length of "GeneratedJsonAdapter(AdUnit)".
   */
  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("AdUnit").append(')')
  }
}
