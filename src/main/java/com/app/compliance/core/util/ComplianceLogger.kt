/*
 * A process-wide switch that forwards messages to a FileLogger. start must run before any logging
 * call is useful, because enabled stays false until then and fileLogger is lateinit. Once started,
 * each message is queued and written in the background.
 */
package com.app.compliance.core.util

import android.content.Context
import android.os.Build
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import java.io.File

object ComplianceLogger {
    var enabled = false
    lateinit var fileLogger: FileLogger

    fun info(message: String) {
        if (enabled) fileLogger.log(message)
    }

    fun error(message: String, throwable: Throwable? = null) {
        if (enabled) fileLogger.log(message)
    }

    fun warn(message: String, throwable: Throwable? = null) {
        if (enabled) fileLogger.log(message)
    }

    /**
     * Prefers the app's external files dir; if that is null it builds the same path by hand from
     * the package name. Either way it uses a "compliance" subfolder.
     */
    private fun getLogDirectory(context: Context): File {
        val externalDir = context.getExternalFilesDir(null)?.absolutePath
        return File(
            externalDir ?: try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    "/sdcard/Android/data/${context.packageName}/files"
                } else {
                    "${Environment.getExternalStorageDirectory().absolutePath}/Android/data/${context.packageName}/files"
                }
            } catch (e: Exception) {
                "/sdcard/Android/data/${context.packageName}/files"
            },
            "compliance"
        )
    }

    fun start(context: Context) {
        enabled = true
        // The writer coroutine runs in GlobalScope on the IO dispatcher, so it lives as long as
        // the process.
        fileLogger = FileLogger(getLogDirectory(context), GlobalScope, Dispatchers.IO)
    }
}
