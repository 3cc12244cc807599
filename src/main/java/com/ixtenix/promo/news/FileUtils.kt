/*
 * Offers static helpers for deleting a file or a whole directory tree and for posting work to the
 * main thread.
 */
package com.ixtenix.promo.news

import android.os.Handler
import android.os.Looper
import java.io.File

object FileUtils {

    @JvmStatic
    fun deleteRecursively(file: File): Boolean {
        if (!file.exists()) {
            // A missing path returns false, so deleting something already gone reports failure.
            return false // file doesn't exist
        }

        if (file.isDirectory) {
            // delete all files and subdirs of this dir
            return file.listFiles().fold(true) { accumulator, file ->
                val result = deleteRecursively(file)
                accumulator && result
            } && file.delete() // delete this directory itself
        } else {
            return file.delete()
        }
    }

    @JvmStatic
    fun deleteFile(filename: String): Boolean {
        val file = File(filename)
        return deleteRecursively(file)
    }

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        // The runnable is posted to the main looper and runs later, not inline, even when called
        // from the main thread.
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
