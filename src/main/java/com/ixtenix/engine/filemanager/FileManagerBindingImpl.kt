/*
 * Routes the engine's share requests to the Share service by file type, and logs an
 * error-reporting breadcrumb before each share. Video sharing runs in the supplied coroutine
 * scope, and a failure is reported back to the engine as a message. Images and screenshots are
 * shared directly. Saving to the gallery always throws.
 */
package com.ixtenix.engine.filemanager

import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.filemanager.FileType
import com.ixtenix.felis.share.Share
import filemanager.FileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LogMarkers

class FileManagerBindingImpl(
        fileManager: FileManager?,
        private val share: Share,
        private val engineMessenger: EngineMessengerApi,
        internal var scope: CoroutineScope
) : FileManagerBinding {

    override fun saveFileToGallery(path: String, type: String) {
        throw IllegalStateException("FileManager is not available. Ensure the optional module is included.")
    }

    override fun shareFile(path: String, type: String) {
        // A type that matches none of the three FileType values does nothing and logs nothing.
        if (type == FileType.VIDEO.value) {
            FelisErrorReporting.reportBreadcrumb(LogMarkers.fileManager.name, "shareVideo videoPath: $path")
            // scope is a mutable internal property, so the launch uses whichever scope is assigned
            // when this call runs.
            scope.launch {
                if (!share.shareVideo(path)) {
                    // A failure only sends _OnShareFileError to NativeInterface with an empty
                    // payload. Nothing is returned to the caller, and nothing is sent on success.
                    engineMessenger.send("NativeInterface", "_OnShareFileError", "")
                }
            }
        } else if (type == FileType.IMAGE.value) {
            FelisErrorReporting.reportBreadcrumb(LogMarkers.fileManager.name, "shareAssetsImage assetPath: $path")
            share.shareAssetsImage(path)
        } else if (type == FileType.SCREENSHOT.value) {
            FelisErrorReporting.reportBreadcrumb(LogMarkers.fileManager.name, "shareAssetsImage")
            // The path is not used; the screenshot is taken from the screen.
            share.shareScreenshot()
        }
    }

    override fun shareText(title: String?, body: String) {
        // The breadcrumb records the full title and body, including a null title.
        FelisErrorReporting.reportBreadcrumb(LogMarkers.fileManager.name, "shareText title: $title, body: $body")
        share.shareText(title, body)
    }
}
