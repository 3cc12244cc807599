package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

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
public class BlockConfigurationItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BlockConfigurationItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mBI",
      "mBII",
      "c",
      "aACs",
      "active")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val doubleAdapter: JsonAdapter<Double?> =
      moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "adjustmentFactor")

  private val adAdapterConfigAdapter: JsonAdapter<List<AdAdapterConfig>> =
      moshi.adapter<List<AdAdapterConfig>>(Types.newParameterizedType(kotlin.collections.List::class.java,
      AdAdapterConfig::class.java), emptySet(), "adAdapterConfig")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!,
      emptySet(), "active")

  @Volatile
  private var constructorRef: Constructor<BlockConfigurationItem>? = null

  public override fun fromJson(reader: JsonReader): BlockConfigurationItem {
    var active: Boolean = false
    reader.beginObject()
    var id: String? = null
    var implementationId: String? = null
    var adjustmentFactor: Double? = null
    var adAdapterConfig: List<AdAdapterConfig>? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // mBI
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "mBI", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // mBII
          implementationId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("implementationId", "mBII", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // c
          adjustmentFactor = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // aACs
          adAdapterConfig = adAdapterConfigAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("adAdapterConfig", "aACs", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          // active
          active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
              "active", reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -32) {
      // All parameters with defaults are set, invoke the constructor directly
      return BlockConfigurationItem(
        id = id as String,
        implementationId = implementationId as String,
        adjustmentFactor = adjustmentFactor,
        adAdapterConfig = adAdapterConfig as List<AdAdapterConfig>,
        active = active
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<BlockConfigurationItem> = this.constructorRef
        ?: BlockConfigurationItem::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Double::class.javaObjectType, kotlin.collections.List::class.java,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      id,
      implementationId,
      adjustmentFactor,
      adAdapterConfig,
      active,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BlockConfigurationItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mBI")
    stringAdapter.toJson(writer, value_.id)
    writer.name("mBII")
    stringAdapter.toJson(writer, value_.implementationId)
    writer.name("c")
    doubleAdapter.toJson(writer, value_.adjustmentFactor)
    writer.name("aACs")
    adAdapterConfigAdapter.toJson(writer, value_.adAdapterConfig)
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("BlockConfigurationItem").append(')') }
}
