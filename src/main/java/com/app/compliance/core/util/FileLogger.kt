/*
 * Writes log lines to rotating files without blocking callers. log only enqueues a timestamped
 * message on an unbounded channel. A coroutine started in init creates the directory, then drains
 * the channel through LogEmitter into writeLine one item at a time, so file writes are serialized
 * on that collector. writeLine appends to compliance.0.log and rotates it once it passes 1 MiB,
 * keeping at most five files, compliance.0 to compliance.4.
 */
package com.app.compliance.core.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Locale

class FileLogger(
    private val logDir: File,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) {
    /**
     * Unbounded, so trySend never fails for lack of room; the timestamp is taken when logging, not
     * when writing.
     */
    private val channel = Channel<Pair<Long, String>>(Channel.UNLIMITED)
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    }
    /**
     * Kept open between lines and touched only by the collector coroutine.
     */
    private var writer: OutputStreamWriter? = null

    init {
        scope.launch(dispatcher) {
            if (!logDir.exists()) logDir.mkdirs()
            channel.receiveAsFlow().collect(LogEmitter(this@FileLogger))
        }
    }

    // Shifts each compliance.N.log up by one, dropping the oldest file
    fun rotateLogs() {
        // Goes from highest to lowest so each target is already free: 4 is deleted, then 3→4, 2→3,
        // 1→2, 0→1, leaving no compliance.0.log until the next open.
        for (i in 4 downTo 0) {
            val current = File(logDir, "compliance.$i.log")
            if (current.exists()) {
                if (i == 4) {
                    current.delete()
                } else {
                    val next = File(logDir, "compliance.${i + 1}.log")
                    current.renameTo(next)
                }
            }
        }
    }

    fun writeLine(ts: Long, line: String) {
        val currentFile = File(logDir, "compliance.0.log")
        // 1024 * 1024 = 1,048,576 bytes, checked before each write, so a file can go past this by
        // one line.
        if (currentFile.exists() && currentFile.length() > 1024 * 1024) {
            // Close writer before rotating
            writer?.let {
                kotlin.runCatching { it.close() }
                writer = null
            }
            rotateLogs()
        }
        // Reopens in append mode; if opening fails, this line is dropped.
        val w = writer ?: try {
            FileWriter(currentFile, true).also { writer = it }
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        try {
            // Flushes after every line so each entry reaches the file right away.
            w.append("[${dateFormat.format(ts)}] $line").appendLine()
            w.flush()
        } catch (e: IOException) {
            // If IO fails, close and drop writer to recover on next line
            runCatching { w.close() }
            writer = null
        }
    }

    fun log(message: String) {
        // The send result is ignored, so a message is silently lost if the send fails.
        channel.trySend(System.currentTimeMillis() to message)
    }
}
