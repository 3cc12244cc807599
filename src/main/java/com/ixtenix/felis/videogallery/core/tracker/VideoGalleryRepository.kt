/*
 * Persists the gallery tracker's state in SharedPreferences. A Long sequence counter is stored
 * natively, while the session, video, ad and screen objects are stored as JSON strings through
 * JsonParser. Each write opens its own editor and commits with apply(), so values are visible in
 * memory at once and reach disk asynchronously. clear() drops the four objects but keeps the
 * sequence, so the counter survives a clear.
 */
package com.ixtenix.felis.videogallery.core.tracker

import android.content.SharedPreferences
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video

internal class VideoGalleryRepository(
    private val preferences: SharedPreferences,
    private val jsonParser: JsonParser,
) {

    /**
     * Each constant's value is the preference key its data is stored under.
     */
    enum class Key(val value: String) {
        Sequence("video-gallery-sequence"),
        Session("video-gallery-session"),
        Video("video-gallery-video"),
        Ad("video-gallery-ad"),
        Screen("video-gallery-screen");
    }

    /**
     * Returns null when nothing is stored under the key; otherwise it decodes the stored JSON into
     * the requested class.
     */
    private fun <T : Any> loadObject(key: String, clazz: Class<T>): T? {
        val json = preferences.getString(key, null)
        return json?.let { jsonParser.fromJson(clazz, json) }
    }

    /**
     * The return type is Any?, so callers must cast: Sequence yields a non-null Long that defaults
     * to 0, and each other key yields its model type or null.
     */
    fun loadByKey(type: Key): Any? {
        return when (type) {
            Key.Sequence -> preferences.getLong(Key.Sequence.value, 0)
            Key.Session -> loadObject(Key.Session.value, Session::class.java)
            Key.Video -> loadObject(Key.Video.value, Video::class.java)
            Key.Ad -> loadObject(Key.Ad.value, Ads::class.java)
            Key.Screen -> loadObject(Key.Screen.value, Screen::class.java)
        }
    }


    /**
     * Sequence is not removed, so loadByKey(Key.Sequence) still returns the last saved value after
     * this call.
     */
    fun clear() {
        preferences.edit().apply {
            remove(Key.Session.value)
            remove(Key.Video.value)
            remove(Key.Ad.value)
            remove(Key.Screen.value)
            apply()
        }
    }

    /**
     * Only non-null arguments are written, so storeData(video = v) replaces the stored video and
     * leaves session, ads and screen unchanged; all JSON is built before the editor opens, and the
     * writes go out in one apply().
     */
    fun storeData(session: Session? = null, video: Video? = null, ads: Ads? = null, screen: Screen? = null) {
        val sessionJson = session?.let { jsonParser.toJson(Session::class.java, it) }
        val videoJson = video?.let { jsonParser.toJson(Video::class.java, it) }
        val adJson = ads?.let { jsonParser.toJson(Ads::class.java, it) }
        val screenJson = screen?.let { jsonParser.toJson(Screen::class.java, it) }

        preferences.edit().apply {
            sessionJson?.let { putString(Key.Session.value, it) }
            videoJson?.let { putString(Key.Video.value, it) }
            adJson?.let { putString(Key.Ad.value, it) }
            screenJson?.let { putString(Key.Screen.value, it) }
            apply()
        }
    }

    /**
     * Stores the value exactly as given; nothing here increments it.
     */
    fun saveSequence(sequence: Long) {
        preferences.edit().putLong(Key.Sequence.value, sequence).apply()
    }

    /**
     * A null session is ignored rather than removing the stored one; saveVideo behaves the same
     * way.
     */
    fun saveSession(session: Session?) {
        session?.let {
            val json = jsonParser.toJson(Session::class.java, it)
            preferences.edit().putString(Key.Session.value, json).apply()
        }
    }

    fun saveVideo(video: Video?) {
        video?.let {
            val json = jsonParser.toJson(Video::class.java, it)
            preferences.edit().putString(Key.Video.value, json).apply()
        }
    }
}
