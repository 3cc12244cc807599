/*
 * Shares bitmaps, bundled assets, screenshots, text and video files through an ACTION_SEND
 * chooser. Image content is first written as a file into the activity cache directory on the
 * default dispatcher. That file is turned into a content Uri through the FileProvider and handed
 * to shareViaIntent, which opens the chooser and records a popup event. Screenshot sharing
 * captures and processes a bitmap and then goes through the bitmap path. In the bitmap and
 * screenshot paths, failures are logged and reported as non-fatal errors instead of being thrown
 * to the caller.
 */
package com.ixtenix.felis.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.navigation.impl.background.SurfaceViewCapturer
import com.ixtenix.felis.share.data.ShareType
import com.ixtenix.felis.share.util.ScreenshotProcessor
import app.sharing.events.SharingImageGeneratedEvent
import app.sharing.events.SharingPopupShownEvent
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import markers.LogMarkers
import logging.logger

/**
 * Shares content (images, text and videos) through the native Android share dialog.
 */
class ShareImpl(
    private val activity: Activity,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val analytics: AnalyticsStore,
    private val screenshotProcessor: ScreenshotProcessor,
) : Share {
    override fun shareBitmapImage(
        image: Bitmap,
        title: String?,
    ) {
        // The call returns at once and sharing happens later in the supplied scope; only the file
        // write moves to the default dispatcher, inside generateUriForBitmap.
        scope.launch(mainDispatcher) {
            runCatching {
                generateUriForBitmap(image)
            }.onSuccess { uri ->
                shareViaIntent(activity, uri, ShareType.IMAGE, title)
            }.onFailure {
                // Compression and FileProvider errors end here, so the caller never sees them.
                logger().error(LogMarkers.share, it.toString())
                FelisErrorReporting.reportNonFatalError(it)
            }
        }
    }

    override fun shareText(
        title: String?,
        body: String,
    ) {
        // Runs on the caller's thread; the body goes out as EXTRA_TEXT and no stream Uri is
        // attached.
        shareViaIntent(activity, body, ShareType.TEXT, title)
    }

    override fun shareAssetsImage(fullAssetPath: String) {
        // The empty path is rejected before anything is launched, so this exception reaches the
        // caller directly.
        if (fullAssetPath.isEmpty()) {
            throw IllegalArgumentException("Share image path should not be empty")
        }
        scope.launch(mainDispatcher) {
            // There is no runCatching here, unlike the bitmap path, so a failing asset lookup
            // propagates out of the launched coroutine.
            val uri = getAssetUri(activity, fullAssetPath)
            analytics.trackInternal(SharingImageGeneratedEvent())
            shareViaIntent(activity, uri, ShareType.IMAGE, null)
        }
    }

    override fun shareScreenshot() {
        scope.launch(mainDispatcher) {
            runCatching {
                // A new capturer is built on each call.
                val screenshotBitmap =
                    SurfaceViewCapturer(FelisLocator.environmentInfo, mainDispatcher, defaultDispatcher)
                        .takeScreenshot(activity)
                screenshotProcessor.process(screenshotBitmap)
            }.onSuccess { processedScreenshot ->
                analytics.trackInternal(SharingImageGeneratedEvent())
                // shareBitmapImage launches its own coroutine, so errors in writing or sharing the
                // image are caught by that method's handler, not by this one.
                shareBitmapImage(processedScreenshot)
            }.onFailure {
                logger().error(LogMarkers.share, it.toString())
                FelisErrorReporting.reportNonFatalError(it)
            }
        }
    }

    /**
     * The result comes from shareViaIntent: true once the chooser starts, and false if the file is
     * missing or no activity can handle the intent.
     */
    override suspend fun shareVideo(videoPath: String): Boolean =
        withContext(defaultDispatcher) {
            val videoFile = File(videoPath)
            if (videoFile.exists()) {
                val uri = getFileUri(videoFile)
                shareViaIntent(activity, uri, ShareType.VIDEO, null)
            } else {
                logger().error(LogMarkers.share, videoFile.absolutePath)
                false
            }
        }

    private suspend fun generateUriForBitmap(image: Bitmap): Uri =
        withContext(defaultDispatcher) {
            val appName = activity.applicationInfo.loadLabel(activity.packageManager)
            // The millisecond timestamp keeps names apart between calls, for example an app label
            // "App" gives "App_123.jpeg".
            val fileName = "${appName}_${System.currentTimeMillis()}.jpeg"
            val imageFile = File(activity.cacheDir, fileName)
            FileOutputStream(imageFile).use { stream ->
                @Suppress("MagicNumber")
                image.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            }

            getFileUri(imageFile)
        }

    // Copies the asset into the cache dir so it can be exposed through the FileProvider.
    private suspend fun getAssetUri(
        activity: Activity,
        assetPath: String,
    ): Uri =
        withContext(defaultDispatcher) {
            val inputStream = activity.assets.openFd(assetPath).createInputStream()
            // Slashes are flattened, so "images/cat.png" becomes "images_cat.png"; sharing the
            // same asset again overwrites the same cache file.
            val outFile = File(activity.cacheDir, assetPath.replace("/", "_"))
            FileOutputStream(outFile).use { output ->
                inputStream.copyTo(output)
            }
            getFileUri(outFile)
        }

    private fun shareViaIntent(
        activity: Activity,
        data: Any?,
        type: ShareType,
        title: String?,
    ): Boolean {
        val intent =
            Intent().apply {
                action = Intent.ACTION_SEND
                // The safe casts fill only one of EXTRA_STREAM and EXTRA_TEXT, depending on
                // whether data is a Uri or a String; the other extra is set to null.
                putExtra(Intent.EXTRA_STREAM, data as? Uri)
                putExtra(Intent.EXTRA_TEXT, data as? String)
                setDataAndType(data as? Uri, type.value)
                // This flag lets the receiving app read the FileProvider Uri.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

        // A null title leaves the chooser with its default heading.
        val properIntent = Intent.createChooser(intent, title)
        return try {
            activity.startActivity(properIntent)
            // The popup event is tracked only after startActivity returns without throwing.
            analytics.trackInternal(SharingPopupShownEvent())
            true
        } catch (e: ActivityNotFoundException) {
            logger().error("")
            false
        }
    }

    private fun getFileUri(file: File): Uri =
        FileProvider.getUriForFile(
            activity,
            activity.packageName + ".o7share.fileprovider",
            file,
        )
}
