/*
 * Converts TimeSummaryData to and from a JSON object with seven numeric fields, all handled by one
 * shared Long adapter. fromJson collects each field into a nullable local as its name is matched
 * and skips unknown names. It builds the object only after the closing brace, and throws if any
 * field was missing or null. toJson always writes all seven fields in a fixed order.
 */
package com.ixtenix.felis.core.session.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class SessionAnalyticsEvents_TimeSummary_TimeSummaryDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SessionAnalyticsEvents.TimeSummary.TimeSummaryData>() {
  /**
   * Positions in this list are the indexes that selectName returns, so they must stay in step with
   * the when branches 0 to 6.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("session", "video", "interstitial", "videoGallery", "lanviTec",
        "gameplay", "splashAd")


  private val longAdapter: JsonAdapter<Long> =
    moshi.adapter(Long::class.java, emptySet(), "session")


  override fun fromJson(reader: JsonReader): SessionAnalyticsEvents.TimeSummary.TimeSummaryData {
    // Null here means the key has not been read yet, and a key given twice keeps its last value.
    var session: Long? = null
    var video: Long? = null
    var interstitial: Long? = null
    var videoGallery: Long? = null
    var lanviTec: Long? = null
    var gameplay: Long? = null
    var splashAd: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name not in options gives -1, so {"session":1,"extra":[2]} skips extra along with its
      // whole array.
      when (reader.selectName(options)) {
        // A JSON null for a known key throws at once, instead of counting as missing.
        0 ->
            session = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("session", "session",
                reader)
        1 ->
            video = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video", "video",
                reader)
        2 ->
            interstitial = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interstitial",
                "interstitial", reader)
        3 ->
            videoGallery = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoGallery",
                "videoGallery", reader)
        4 ->
            lanviTec = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lanviTec",
                "lanviTec", reader)
        5 ->
            gameplay = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameplay",
                "gameplay", reader)
        6 ->
            splashAd = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("splashAd", "splashAd",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any field absent from the object throws here, after the whole object has been read.
    return SessionAnalyticsEvents.TimeSummary.TimeSummaryData(
        session = session ?: throw Util.missingProperty("session", "session", reader),
        video = video ?: throw Util.missingProperty("video", "video", reader),
        interstitial = interstitial ?: throw Util.missingProperty("interstitial", "interstitial",
            reader),
        videoGallery = videoGallery ?: throw Util.missingProperty("videoGallery", "videoGallery", reader),
        lanviTec = lanviTec ?: throw Util.missingProperty("lanviTec", "lanviTec", reader),
        gameplay = gameplay ?: throw Util.missingProperty("gameplay", "gameplay", reader),
        splashAd = splashAd ?: throw Util.missingProperty("splashAd", "splashAd", reader)
    )
  }


  override fun toJson(writer: JsonWriter, value: SessionAnalyticsEvents.TimeSummary.TimeSummaryData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session")
    longAdapter.toJson(writer, value.session)
    writer.name("video")
    longAdapter.toJson(writer, value.video)
    writer.name("interstitial")
    longAdapter.toJson(writer, value.interstitial)
    writer.name("videoGallery")
    longAdapter.toJson(writer, value.videoGallery)
    writer.name("lanviTec")
    longAdapter.toJson(writer, value.lanviTec)
    writer.name("gameplay")
    longAdapter.toJson(writer, value.gameplay)
    writer.name("splashAd")
    longAdapter.toJson(writer, value.splashAd)
    writer.endObject()
  }


  /**
   * The 72 only sizes the initial buffer, and the result is fixed text naming the data class.
   */
  override fun toString(): String = buildString(72) {
      append("GeneratedJsonAdapter(").append("SessionAnalyticsEvents.TimeSummary.TimeSummaryData")
      append(')') }
}
