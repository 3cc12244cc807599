package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import kotlin.time.Duration

/**
 * ```
 * This file is auto-generated. DO NOT EDIT.
 * ```
 */
@Suppress(
  names = ["DEPRECATION", "DEPRECATED_OCCURRENCE_SEVERITY", "KDocMissingDocumentation",
    "ClassName", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier",
    "RedundantUnitReturnType", "LocalVariableName", "LongMethod",
    "PropertyName", "RemoveRedundantQualifierName", "UNCHECKED_CAST"]
)
public class AdUnitConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdUnitConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aSCs",
      "dS",
      "i",
      "rLIS",
      "dAL",
      "lOFS",
      "eFSR")

  private val adSelectorConfigsAdapter: JsonAdapter<Map<String, AdSelectorConfig>> =
      moshi.adapter<Map<String, AdSelectorConfig>>(Types.newParameterizedType(kotlin.collections.Map::class.java,
      String::class.java,
      AdSelectorConfig::class.java),
      emptySet(),
      "adSelectorConfigs")

  private val displayStrategyAdapter: JsonAdapter<DisplayStrategy> =
      moshi.adapter<DisplayStrategy>(DisplayStrategy::class.java,
      emptySet(),
      "displayStrategy")

  private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "id")

  private val retryLoadIntervalAdapter: JsonAdapter<Duration?> =
      moshi.adapter<Duration?>(Duration::class.java,
      emptySet(), "retryLoadInterval")

  private val disabledAdLabelAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "disabledAdLabel")

  @Volatile
  private var constructorRef: Constructor<AdUnitConfig>? = null

  public override fun fromJson(reader: JsonReader): AdUnitConfig {
    var mask0 = -1
    var adSelectorConfigs: Map<String, AdSelectorConfig>? = null
    var displayStrategy: DisplayStrategy? = null
    var id: String? = null
    var retryLoadInterval: Duration? = null
    var disabledAdLabel: Boolean? = null
    var loadOnFirstSession: Boolean? = null
    var enableFirstSelectionReload: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // aSCs
          adSelectorConfigs = adSelectorConfigsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("adSelectorConfigs", "aSCs", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // dS
          displayStrategy = displayStrategyAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("displayStrategy", "dS", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // i
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "i", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // rLIS
          retryLoadInterval = retryLoadIntervalAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          // dAL
          disabledAdLabel = disabledAdLabelAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // lOFS
          loadOnFirstSession = disabledAdLabelAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          // eFSR
          enableFirstSelectionReload = disabledAdLabelAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -128) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdUnitConfig(
        adSelectorConfigs = adSelectorConfigs as Map<String, AdSelectorConfig>,
        displayStrategy = displayStrategy as DisplayStrategy,
        id = id as String,
        retryLoadInterval = retryLoadInterval,
        disabledAdLabel = disabledAdLabel,
        loadOnFirstSession = loadOnFirstSession,
        enableFirstSelectionReload = enableFirstSelectionReload
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<AdUnitConfig> = this.constructorRef
        ?: AdUnitConfig::class.java.getDeclaredConstructor(kotlin.collections.Map::class.java,
        DisplayStrategy::class.java, String::class.java, Duration::class.java,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    return localConstructor.newInstance(
      adSelectorConfigs,
      displayStrategy,
      id,
      retryLoadInterval,
      disabledAdLabel,
      loadOnFirstSession,
      enableFirstSelectionReload,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AdUnitConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aSCs")
    adSelectorConfigsAdapter.toJson(writer, value_.adSelectorConfigs)
    writer.name("dS")
    displayStrategyAdapter.toJson(writer, value_.displayStrategy)
    writer.name("i")
    idAdapter.toJson(writer, value_.id)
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

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AdUnitConfig").append(')') }
}
