/*
 * Converts a JSON object with optional "yearOfBirth" and "userGender" to and from
 * RtbBodyData.ClientUser. Both fields accept a JSON null and both have constructor defaults, so
 * fromJson tracks presence in mask0 rather than by null. The direct constructor runs only when
 * both keys appeared. Otherwise a defaults constructor, found by reflection and cached, fills in
 * the rest.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbBodyData_ClientUserJsonAdapter(moshi: Moshi) :
    JsonAdapter<RtbBodyData.ClientUser>() {

  private val options: JsonReader.Options = JsonReader.Options.of("yearOfBirth", "userGender")

  /**
   * Uses the boxed Integer type so that a JSON null can be read as a null Int.
   */
  private val yearOfBirthAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "yearOfBirth")

  private val userGenderAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userGender")

  @Volatile
  private var cachedConstructor: Constructor<RtbBodyData.ClientUser>? = null

  override fun fromJson(reader: JsonReader): RtbBodyData.ClientUser {
    var mask0 = -1
    var yearOfBirth: Int? = null
    var userGender: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          yearOfBirth = yearOfBirthAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null. An explicit null therefore yields
          // null in the result, while an absent key yields the class default.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          userGender = userGenderAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both low bits cleared means both keys were present, whatever their values.
    if (mask0 == 0xFFFFFFFC.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RtbBodyData.ClientUser(yearOfBirth = yearOfBirth,
          userGender = userGender)
    }

    // Reflectively get the primary constructor the first time this is called, then store and reuse it for later.
    var localConstructor = this.cachedConstructor
    if (localConstructor == null) {
      // yearOfBirth is declared as a boxed Integer here to match its nullable Int parameter,
      // followed by the mask and the marker.
      localConstructor = RtbBodyData.ClientUser::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.cachedConstructor = localConstructor
    }
    return localConstructor.newInstance(yearOfBirth, userGender, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: RtbBodyData.ClientUser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("yearOfBirth")
    yearOfBirthAdapter.toJson(writer, value_.yearOfBirth)
    writer.name("userGender")
    userGenderAdapter.toJson(writer, value_.userGender)
    writer.endObject()
  }

  override fun toString(): String {
    return StringBuilder(44)
        .append("GeneratedJsonAdapter(")
        .append("RtbBodyData.ClientUser")
        .append(')')
        .toString()
  }
}
