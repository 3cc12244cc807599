/*
 * Maps UserData to and from a JSON object with keys "iPU", "iAFU", "cC" and "aAUGD". All four
 * properties are nullable, so fromJson never fails on a missing or null key; it leaves such fields
 * null and skips unknown keys. The two boolean keys share one adapter. toJson writes all four keys
 * in the same order as the options table.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UserDataJsonAdapter(moshi: Moshi) : JsonAdapter<UserData>() {
    /**
     * Each name's position here is the branch number used in fromJson, so reordering the names
     * requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iPU", "iAFU", "cC", "aAUGD")

    /**
     * The boxed Boolean type lets JSON null decode to null. This one instance serves both "iPU"
     * and "iAFU".
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPaidUser")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "countryCode")

    /**
     * The nested object is delegated to whatever adapter moshi supplies for ZenvaRioUserData.
     */
    private val zenvaRioUserDataAdapter: JsonAdapter<ZenvaRioUserData?> =
        moshi.adapter(ZenvaRioUserData::class.java, emptySet(), "zenvaRioUserData")

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("UserData").append(')') }

    public override fun fromJson(reader: JsonReader): UserData = reader.run {
        var isPaidUser: Boolean? = null
        var isAdsFreeUser: Boolean? = null
        var countryCode: String? = null
        var zenvaRioUserData: ZenvaRioUserData? = null
        beginObject()
        while (hasNext()) {
            when (this.selectName(options)) {
                0 -> isPaidUser = booleanAdapter.fromJson(this)
                1 -> isAdsFreeUser = booleanAdapter.fromJson(this)
                2 -> countryCode = stringAdapter.fromJson(this)
                // The delegate consumes the whole nested object, leaving the reader at the next
                // name in this object.
                3 -> zenvaRioUserData = zenvaRioUserDataAdapter.fromJson(this)
                -1 -> {
                    this.skipName()
                    this.skipValue()
                    continue
                }
                else -> {
                }
            }
        }

        // Keys never seen stay null. For example, {"cC":"x"} yields null for both flags and for
        // zenvaRioUserData.
        endObject()
        UserData(
          isPaidUser = isPaidUser,
          isAdsFreeUser = isAdsFreeUser,
          countryCode = countryCode,
          zenvaRioUserData = zenvaRioUserData
        )
    }

    public override fun toJson(writer: JsonWriter, value: UserData?): Unit {
        // Throws on a null value. Wrap the adapter with nullSafe() to allow null.
        if (value === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("iPU")
            booleanAdapter.toJson(this, value.isPaidUser)
            name("iAFU")
            booleanAdapter.toJson(this, value.isAdsFreeUser)
            name("cC")
            stringAdapter.toJson(this, value.countryCode)
            name("aAUGD")
            zenvaRioUserDataAdapter.toJson(this, value.zenvaRioUserData)
            endObject()
        }
    }
}
