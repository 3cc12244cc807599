/*
 * Extracts a zip stream into a directory, checking that each entry's target lies inside it.
 */
package com.evvavex.core.util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipInputStream

object ZipExtractor {

    @Throws(IOException::class)
    fun resolveZipEntry(dir: File, entry: ZipEntry): File {
        val entryName = entry.name

        // Both sides are canonicalized, so "../" segments and symlinks are resolved before
        // comparing.
        val file = File(dir, entryName)
        val dirPath = dir.canonicalPath
        val filePath = file.canonicalPath

        // Appending the separator rejects both siblings sharing a prefix and the directory itself.
        // For dir /data/out, an entry resolving to /data/outer/a fails, as does one resolving to
        // /data/out. ZipException is an IOException, so unzip reports it as false.
        if (!filePath.startsWith(dirPath + File.separator)) {
            throw ZipException("Illegal name: $entryName")
        }
        return file
    }

    /**
     * Returns true when every entry is written. On an IllegalArgumentException or IOException it
     * logs and returns false, leaving any files already written in place. Other throwables
     * propagate.
     */
    fun unzip(zipStream: InputStream, dir: File): Boolean {
        try {
            if (!dir.isDirectory) {
                throw IOException("Destination is not a directory.")
            }

            // use closes the ZipInputStream and with it the caller's zipStream.
            ZipInputStream(zipStream).use { zip ->
                val buffer = ByteArray(1024)
                var count: Int

                while (true) {
                    // nextEntry returns null after the last entry and closes any entry still open,
                    // so directory entries need no closeEntry.
                    val entry = zip.nextEntry ?: break

                    val file = resolveZipEntry(dir, entry)

                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile?.mkdirs()
                        // An existing file at this path is truncated and overwritten.
                        FileOutputStream(file).use { fos ->
                            while (zip.read(buffer).also { count = it } != -1) {
                                fos.write(buffer, 0, count)
                            }
                        }
                        zip.closeEntry()
                    }
                }

            }
            return true
        } catch (e: Throwable) {
            when (e) {
                is IllegalArgumentException, is IOException -> {
                    Logger2.error("UnpackZipError", e)
                    return false
                }
                else -> throw e
            }
        }
    }
}
