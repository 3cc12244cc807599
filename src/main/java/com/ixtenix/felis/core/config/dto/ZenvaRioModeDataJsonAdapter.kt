/*
 * Maps ZenvaRioModeData to a JSON object with five short keys, each tied to one property by its
 * position in options. Value adapters are shared by type, so both Double limits go through one
 * doubleAdapter, while the rule list uses a parameterized List adapter. fromJson accepts keys in
 * any order into nullable locals and checks them only after the object closes. Every field is
 * required, so a JSON null throws at once and a missing key throws at the end. toJson always
 * writes all five keys in declaration order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ZenvaRioModeDataJsonAdapter(moshi: Moshi) : JsonAdapter<ZenvaRioModeData>() {
  /**
   * selectName returns 0 for aGT through 4 for gTRs, matching the branch numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("aGT", "mIP", "mME", "mIGTM", "gTRs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ageGroupType")

  /**
   * The name passed here only labels errors, because this adapter also reads and writes
   * maxMonthlyExpenditure.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "maxIapPrice")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxInGameTimeMinutes")

  private val gameTimeRulesAdapter: JsonAdapter<List<GameTimeRuleData>> = moshi.adapter(Types.newParameterizedType(List::class.java, GameTimeRuleData::class.java), emptySet(), "gameTimeRules")

  override fun fromJson(reader: JsonReader): ZenvaRioModeData {
    reader.beginObject()
    var ageGroupType: String? = null
    var maxIapPrice: Double? = null
    var maxMonthlyExpenditure: Double? = null
    var maxInGameTimeMinutes: Int? = null
    var gameTimeRules: List<GameTimeRuleData>? = null
    while (reader.hasNext()) {
      // For example, the input {"mIP":2.5,"x":1} sets maxIapPrice to 2.5 and skips x. Construction
      // then fails on ageGroupType first, because the arguments are checked in order.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> ageGroupType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ageGroupType", "aGT", reader)
        1 -> maxIapPrice = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxIapPrice", "mIP", reader)
        2 -> maxMonthlyExpenditure = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxMonthlyExpenditure", "mME", reader)
        3 -> maxInGameTimeMinutes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxInGameTimeMinutes", "mIGTM", reader)
        4 -> gameTimeRules = gameTimeRulesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameTimeRules", "gTRs", reader)
      }
    }
    reader.endObject()
    return ZenvaRioModeData(
        ageGroupType = ageGroupType ?: throw Util.missingProperty("ageGroupType", "aGT", reader),
        maxIapPrice = maxIapPrice ?: throw Util.missingProperty("maxIapPrice", "mIP", reader),
        maxMonthlyExpenditure = maxMonthlyExpenditure ?: throw Util.missingProperty("maxMonthlyExpenditure", "mME", reader),
        maxInGameTimeMinutes = maxInGameTimeMinutes ?: throw Util.missingProperty("maxInGameTimeMinutes", "mIGTM", reader),
        gameTimeRules = gameTimeRules ?: throw Util.missingProperty("gameTimeRules", "gTRs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ZenvaRioModeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aGT")
    stringAdapter.toJson(writer, value_.ageGroupType)
    writer.name("mIP")
    doubleAdapter.toJson(writer, value_.maxIapPrice)
    writer.name("mME")
    doubleAdapter.toJson(writer, value_.maxMonthlyExpenditure)
    writer.name("mIGTM")
    intAdapter.toJson(writer, value_.maxInGameTimeMinutes)
    writer.name("gTRs")
    gameTimeRulesAdapter.toJson(writer, value_.gameTimeRules)
    writer.endObject()
  }

  /**
   * The argument is only the builder's starting capacity, not a length the label must match.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ZenvaRioModeData").append(')')
  }
}
