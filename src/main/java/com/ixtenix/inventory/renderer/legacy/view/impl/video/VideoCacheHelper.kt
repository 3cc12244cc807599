/*
 * Downloads a video into a size-capped on-disk cache and builds a progressive media source that
 * reads through the same cache. preCacheMediaSource fetches the whole resource on the IO
 * dispatcher with CacheWriter, then passes a source from createMediaSource to the success
 * callback. Playback is therefore served from disk, with the network as fallback. The cache is
 * created lazily on first use, and creating it wipes the files left in its directory.
 */
package com.ixtenix.inventory.renderer.legacy.view.impl.video

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import logging.getNavidadLogger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoCacheHelper(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
) {

    /**
     * One SimpleCache per helper. SimpleCache locks its folder, so a second instance on the same
     * directory in the same process fails.
     */
    val cache by lazy {
        createCache()
    }

    private fun createCache(): SimpleCache {
        // Emptied before the cache is opened, so entries from an earlier run are not reused.
        val cacheDir =
            File(context.getExternalFilesDir(null), VIDEO_CACHE_DIR_NAME)
        cacheDir.clearDirectory()
        val cacheEvictor =
            LeastRecentlyUsedCacheEvictor(VIDEO_CACHE_SIZE)
        val dataBaseProvider = StandaloneDatabaseProvider(context)

        return SimpleCache(
            cacheDir,
            cacheEvictor,
            dataBaseProvider
        )
    }

    /**
     * A null user agent leaves the factory's default in place.
     */
    fun createHttpDataSourceFactory(userAgent: String?): DefaultHttpDataSource.Factory {
        return if (userAgent != null) {
            DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        } else {
            DefaultHttpDataSource.Factory()
        }
    }

    /**
     * Returns the launched Job. onSuccess is called inside runCatching, so an exception thrown by
     * the success callback itself also reaches onFailure.
     */
    fun preCacheMediaSource(
        mediaSourceUri: Uri,
        userAgent: String?,
        onSuccess: (MediaSource) -> Unit,
        onFailure: (Throwable) -> Unit
    ) = coroutineScope.launch(Dispatchers.IO) {
        val result = runCatching {
            val beforeCacheTime = System.currentTimeMillis()
            val dataSpec = DataSpec(mediaSourceUri)
            val httpDataSourceFactory = createHttpDataSourceFactory(userAgent)
            val upstreamDataSourceFactory =
                DefaultDataSource.Factory(context, httpDataSourceFactory).createDataSource()
            val cacheDataSource =
                CacheDataSource(cache, upstreamDataSourceFactory)

            // Blocks until the full resource is written to the cache. With no progress listener
            // there is no partial feedback.
            CacheWriter(cacheDataSource, dataSpec, null, null).cache()

            val navLogger = getNavidadLogger()
            navLogger.debug("Video pre-caching at: ${System.currentTimeMillis() - beforeCacheTime} ms")

            onSuccess.invoke(createMediaSource(mediaSourceUri, context.applicationContext, userAgent))
        }

        result.onFailure {
            onFailure.invoke(it)
        }
    }

    /**
     * Reads cached ranges from disk and fetches anything missing through the HTTP-backed upstream
     * factory.
     */
    fun createMediaSource(
        mediaSourceUri: Uri,
        context: Context,
        userAgent: String?,
    ): ProgressiveMediaSource {

        return ProgressiveMediaSource.Factory(
            CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(
                    DefaultDataSource.Factory(
                        context,
                        createHttpDataSourceFactory(userAgent)
                    )
                )
        )
            .createMediaSource(MediaItem.fromUri(mediaSourceUri))

    }

    /**
     * Does nothing for a null or missing directory. It deletes only the entries directly inside,
     * and File.delete leaves non-empty subdirectories in place.
     */
    fun File?.clearDirectory() =
        this?.takeIf { it.exists() }?.let { directory ->
            directory.listFiles()?.forEach { it.delete() }
        }

    companion object {
        private const val VIDEO_CACHE_DIR_NAME = "o7inventoryRendererCache"
        /**
         * Byte limit for the LRU evictor, 10 × 1024 × 1024.
         */
        private const val VIDEO_CACHE_SIZE = 10485760L
    }
}
