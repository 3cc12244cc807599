/*
 * Process-wide logging entry point. It stays disabled until init turns it on and builds a
 * FileLogger on GlobalScope with the IO dispatcher. The enabled check keeps info, error and warn
 * from touching the lateinit fileLogger before init. All three levels queue the bare message the
 * same way, so lines carry no level marker.
 */
package com.evvavex.core.util

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

object Logger2 {

    var enabled = false
    lateinit var fileLogger: FileLogger

    fun info(message: String) {
        if (enabled) {
            fileLogger.log(message)
        }
    }

    fun error(message: String, throwable: Throwable? = null) {
        if (enabled) {
            fileLogger.log(message)
        }
    }

    fun warn(message: String, throwable: Throwable? = null) {
        if (enabled) {
            fileLogger.log(message)
        }
    }

    // Falls back to the app's external files path when the directory is unavailable
    private fun logDirectory(context: Context): File {
        var result: String
        context.getExternalFilesDir(null)?.absolutePath?.let {
            result = it
        } ?: run {
            // Without an external files dir, the path is built by hand as
            // <storage>/Android/data/<package>/files. Below R it uses Environment's external
            // storage root. From R on, or if that call throws, it uses /sdcard.
            result = context.packageName
            try {
                result = if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                    Environment.getExternalStorageDirectory().absolutePath + "/Android/data/" + result + "/files"
                } else {
                    "/sdcard/Android/data/" + result + "/files"
                }
            } catch (_: Exception) {
                result = "/sdcard/Android/data/" + result + "/files"
            }
        }
        // Either way, logs go into a compliance subfolder.
        return File(result, "compliance")
    }

    fun init(context: Context) {
        enabled = true
        fileLogger = FileLogger(logDirectory(context), GlobalScope, Dispatchers.IO)
    }
}
