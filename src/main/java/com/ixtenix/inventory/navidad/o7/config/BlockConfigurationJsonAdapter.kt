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
public class BlockConfigurationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BlockConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mBACs")

  private val blockConfigurationItemAdapter: JsonAdapter<List<BlockConfigurationItem>> =
      moshi.adapter<List<BlockConfigurationItem>>(Types.newParameterizedType(kotlin.collections.List::class.java,
      BlockConfigurationItem::class.java), emptySet(), "blockConfigurationItem")

  @Volatile
  private var constructorRef: Constructor<BlockConfiguration>? = null

  public override fun fromJson(reader: JsonReader): BlockConfiguration {
    reader.beginObject()
    var blockConfigurationItem: List<BlockConfigurationItem>? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // mBACs
          blockConfigurationItem = blockConfigurationItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("blockConfigurationItem", "mBACs", reader)
          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -2) {
      // All parameters with defaults are set, invoke the constructor directly
      return BlockConfiguration(
        blockConfigurationItem = blockConfigurationItem as List<BlockConfigurationItem>
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<BlockConfiguration> = this.constructorRef
        ?: BlockConfiguration::class.java.getDeclaredConstructor(kotlin.collections.List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    return localConstructor.newInstance(
      blockConfigurationItem,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BlockConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mBACs")
    blockConfigurationItemAdapter.toJson(writer, value_.blockConfigurationItem)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BlockConfiguration").append(')') }
}
