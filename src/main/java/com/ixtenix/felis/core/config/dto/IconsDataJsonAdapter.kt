/*
 * Converts IconsData to and from a JSON object whose keys "chI", "iN" and "iST" map to
 * changeableIcons, iconName and initialSilenceTimeDays. fromJson reads keys in any order and skips
 * unknown ones. It then builds the object with the plain constructor, or, when "iST" is absent,
 * through a cached reflective defaults constructor.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.internal.Util

public class IconsDataJsonAdapter(moshi: Moshi) : JsonAdapter<IconsData>() {
  /**
   * Index order is what selectName returns and the when branches match: 0 is "chI", 1 is "iN", 2
   * is "iST".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("chI", "iN", "iST")

  private val changeableIconsAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "changeableIcons")

  private val iconNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "iconName")

  private val initialSilenceTimeDaysAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "initialSilenceTimeDays")

  /**
   * Looked up once and reused; volatile so threads see the cached value, and a race only repeats
   * the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<IconsData>? = null

  public override fun fromJson(reader: JsonReader): IconsData {
    var changeableIcons: Boolean? = null
    var iconName: String? = null
    var initialSilenceTimeDays: Int? = null
    // Bit 2 tracks "iST": set while unseen, cleared once the key is read, even when its value is
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          changeableIcons = changeableIconsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("changeableIcons", "chI", reader)
        }
        1 -> {
          iconName = iconNameAdapter.fromJson(reader)
        }
        2 -> {
          initialSilenceTimeDays = initialSilenceTimeDaysAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: once "iST" is read, mask0 is -1 and not 4, which equals (1 shl 2).inv(), so the
    // direct call runs; otherwise mask0 stays -1 and the reflective branch runs.
    return if (mask0 == (1 shl 2).inv()) {
      // All parameters with defaults are set, invoke the constructor directly
      IconsData(
          changeableIcons = changeableIcons ?: throw Util.missingProperty("changeableIcons", "chI", reader),
          iconName = iconName,
          initialSilenceTimeDays = initialSilenceTimeDays
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: IconsData::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { constructorRef = it }
      // With bit 2 still set, the constructor uses the default for initialSilenceTimeDays; the
      // trailing null fills the marker parameter.
      localConstructor.newInstance(
          changeableIcons ?: throw Util.missingProperty("changeableIcons", "chI", reader),
          iconName,
          initialSilenceTimeDays,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: IconsData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chI")
    changeableIconsAdapter.toJson(writer, value.changeableIcons)
    writer.name("iN")
    iconNameAdapter.toJson(writer, value.iconName)
    writer.name("iST")
    initialSilenceTimeDaysAdapter.toJson(writer, value.initialSilenceTimeDays)
    writer.endObject()
  }

  /**
   * Capacity 31 is the exact length: 21 for "GeneratedJsonAdapter(", 9 for "IconsData", 1 for ")".
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("IconsData").append(')') }
}
