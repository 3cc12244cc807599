/*
 * Writes timestamped lines to a rotating set of log files in one directory. log() stamps each
 * message and queues it on an unbounded channel without blocking. One coroutine, started on the
 * given scope and dispatcher, creates the directory and then drains the channel through
 * LogCollector into writeLine. writeLine keeps one appending writer open between calls and drops a
 * line rather than throw when the file cannot be opened.
 */
package com.evvavex.core.util

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class FileLogger(
    private val logDir: File,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) {

    private val lazyDateFormat = lazy { createDateFormat() }

    private fun getDateFormat(): SimpleDateFormat {
        return lazyDateFormat.value
    }

    /**
     * Items are (epoch millis, message); unlimited capacity means trySend does not fail for lack
     * of space.
     */
    private val messages: Channel<Pair<Long, String>> = Channel(Channel.UNLIMITED)
    private var writer: OutputStreamWriter? = null

    init {
        scope.launch(dispatcher) {
            if (!logDir.exists()) {
                logDir.mkdirs()
            }
            messages.receiveAsFlow()
                .collect(LogCollector(this@FileLogger))
        }
    }

    // Shifts compliance.N.log to compliance.(N+1).log, dropping the oldest file
    private fun rotateLogs() {
        // Walks from the top index down so each slot is emptied before the file below moves into
        // it: with 0 to 4 present, 4 is deleted, then 3→4, 2→3, 1→2, 0→1.
        for (i in 4 downTo 0) {
            val file = File(logDir, "compliance.$i.log")
            if (file.exists()) {
                if (i == 4) {
                    file.delete()
                } else {
                    file.renameTo(File(logDir, "compliance.${i + 1}.log"))
                }
            }
        }
    }

    fun writeLine(time: Long, message: String) {
        val logFile: File = File(logDir, "compliance.0.log")
        if (logFile.exists()) {
            val logLength = logFile.length()
            // Size is checked before writing, so the file can end one line past 1,048,576 bytes;
            // after rotation compliance.0.log is gone and the FileWriter below creates it anew.
            if (logLength > 1024 * 1024) {
                try {
                    writer?.close()
                } catch (_: Throwable) {
                }
                writer = null
                rotateLogs()
            }
        }
        var fileWriter = writer
        if (fileWriter == null) {
            try {
                fileWriter = FileWriter(logFile, true)
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }
            writer = fileWriter
        }
        try {
            fileWriter.append("[${getDateFormat().format(time)}] ${message}").append('\n')
            fileWriter.flush()
        } catch (e: IOException) {
            try {
                fileWriter.close()
            } catch (_: Throwable) {
            }
            // Clearing the writer makes the next call reopen the file; the failed line is not
            // retried.
            writer = null
        }
    }

    fun log(message: String) {
        // The time is taken at enqueue, not when the line is written.
        messages.trySend(System.currentTimeMillis() to message)
    }

    companion object {
        fun createDateFormat(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        }
    }
}
