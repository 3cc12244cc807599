/*
 * Hands the app's private .uid file to whoever launched this activity, without showing any UI.
 * onCreate builds a result intent, checks for the file in filesDir and turns it into a content URI
 * under the LocalUidFileProvider authority. It then calls returnFile or returnNoFile to set the
 * activity result, and finishes at once.
 */
package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import markers.LogMarkers
import logging.getLogger
import java.io.File

class LocalUidFileProviderActivity : Activity() {
    companion object {
        private const val UID_FILENAME = ".uid"
    }

    private fun returnNoFile(intent: Intent) {
        // Only the logger and marker are looked up here; no message is written.
        getLogger()
        LogMarkers.uid()
        intent.setDataAndType(null, "")
        // The cancelled result still carries the intent, with no data and an empty type.
        setResult(RESULT_CANCELED, intent)
    }

    private fun returnFile(intent: Intent, uri: Uri) {
        getLogger()
        LogMarkers.uid()
        uri.path
        val mimeType = contentResolver.getType(uri)
        intent.setDataAndType(uri, mimeType)
        // This grant lets the receiving app read the URI without holding its own permission on the
        // provider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        setResult(RESULT_OK, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent("${packageName}.ACTION_RETURN_FILE")

        val uidFile = File(filesDir, UID_FILENAME)
        if (!uidFile.exists()) {
            getLogger()
            LogMarkers.uid()
            returnNoFile(intent)
            finish()
            return
        }

        val uri = FileProvider.getUriForFile(
            this,
            LocalUidFileProvider.authorityFor(this),
            uidFile
        )
        // A null URI is treated like a missing file.
        if (uri != null) {
            returnFile(intent, uri)
        } else {
            returnNoFile(intent)
        }
        finish()
    }
}
