/*
 * Converts PostBodyData to and from a JSON object with the keys "iAs", "uD" and "aGD", and hands
 * each value to a nested Moshi adapter for its type. fromJson reads the keys in any order and
 * skips unknown ones. It builds the object only after endObject, so a missing required field is
 * reported once the whole object has been read. toJson writes the three keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PostBodyDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostBodyData>() {
  /**
   * selectName returns the position of a matched key in this list, so this order must match the
   * when branches in fromJson: 0 is installedApps, 1 is userData and 2 is appData.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("iAs", "uD", "aGD")

  private val installedAppsAdapter: JsonAdapter<List<InstalledAppData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InstalledAppData::class.java),
      emptySet(), "installedApps")

  private val userDataAdapter: JsonAdapter<PostUserData?> = moshi.adapter(PostUserData::class.java,
      emptySet(), "userData")

  private val appDataAdapter: JsonAdapter<AppData> = moshi.adapter(AppData::class.java, emptySet(),
      "appData")

  public override fun fromJson(reader: JsonReader): PostBodyData {
    var installedApps: List<InstalledAppData>? = null
    var userData: PostUserData? = null
    var appData: AppData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here at once. A repeated key overwrites
        // the earlier value.
        0 -> installedApps = installedAppsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("installedApps", "iAs", reader)
        1 -> userData = userDataAdapter.fromJson(reader)
        2 -> appData = appDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("appData", "aGD", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared fails here, while userData may stay null.
    return PostBodyData(
        installedApps = installedApps ?: throw Util.missingProperty("installedApps",
            "iAs", reader),
        userData = userData,
        appData = appData ?: throw Util.missingProperty("appData", "aGD", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PostBodyData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("iAs")
    installedAppsAdapter.toJson(writer, value.installedApps)
    writer.name("uD")
    userDataAdapter.toJson(writer, value.userData)
    writer.name("aGD")
    appDataAdapter.toJson(writer, value.appData)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PostBodyData").append(')') }
}
