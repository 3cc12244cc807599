/*
 * Downloads an image through the shared loader into the disk cache only, skipping the memory
 * cache. It returns the absolute path of the cached file, or null on failure or when no disk entry
 * is found.
 */
package com.ixtenix.felis.ui.image

import android.content.Context
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.SuccessResult

suspend fun fetchImageAndGetCachePath(url: String, context: Context): String? {
    val imageLoader = FelisImageLoader.getImageLoader(context)

    val request = ImageRequest.Builder(context)
        .data(url)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.DISABLED)
        .diskCacheKey(url)
        .build()

    val result = imageLoader.execute(request)

    return when (result) {
        is SuccessResult -> {
            val cacheKey = result.diskCacheKey ?: return null
            // use closes the snapshot once the path has been read.
            imageLoader.diskCache?.openSnapshot(cacheKey)?.use { snapshot ->
                snapshot.data.toFile().absolutePath
            }
        }
        else -> null
    }
}
