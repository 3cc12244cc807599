/*
 * Keeps a uid in a hidden file under the app's files directory and does all file work on the
 * injected dispatcher. A monitor shared by every instance makes reads and saves in this process
 * run one at a time, and each stream is wrapped in the shared-lock or exclusive-lock helper. A
 * read returns the trimmed text only when the validator accepts it. A failed read or rejected
 * content is tracked and logged, and null is returned. A save tracks either success or failure and
 * never throws to its caller.
 */
package com.ixtenix.felis.core.info.uid.provider

import logging.w

import logging.v

import android.content.Context
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.util.withExclusiveLock
import com.ixtenix.felis.core.util.withSharedLock
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import markers.LogMarkers
import app.services.ServiceLocator
import dornevio.UidEvents
import validation.UidValidator

class LocalFileUidProvider(
    private val context: Context,
    private val analytics: AnalyticsStore,
    private val dispatcher: CoroutineDispatcher
) : UidFetcher {

    companion object {
        /**
         * Because it lives in the companion object, this one monitor is shared by every provider
         * instance in the process.
         */
        private val FILE_LOCK = Any()
    }

    override suspend fun fetchUid(): String? {
        return withContext(dispatcher) {
            val uid = synchronized(FILE_LOCK) {
                val file = File(context.filesDir, ".uid")

                if (!file.exists()) {
                    // A missing file returns null straight out of withContext, so it is neither
                    // tracked nor logged as a failure.
                    return@withContext null
                }

                // runCatching holds any open or read error as a Result, so the monitor is released
                // before the outcome is handled below.
                return@synchronized runCatching {
                    file.inputStream().withSharedLock {
                        readUid(it)
                    }
                }
            }

            // A read error and content the validator rejects both end up in the run branch below.
            uid.getOrNull().takeIf { UidValidator.isValid(it) }?.also { uid ->
                ServiceLocator.INSTANCE.uid().v(LogMarkers.uid()) { "Loaded uid: $uid" }
            } ?: run {
                // When the read succeeded but the content was rejected there is no exception, so
                // one is created for the event and the warning.
                val exception = uid.exceptionOrNull()
                    ?: Exception("Invalid file content")
                analytics.track(UidEvents.LoadFailedEvent(exception))
                ServiceLocator.INSTANCE.uid().w(LogMarkers.uid(), exception) { "Failed to load uid!" }
                null
            }
        }
    }

    suspend fun saveUid(uid: String) {
        withContext(dispatcher) {
            runCatching {
                synchronized(FILE_LOCK) {
                    val file = File(context.filesDir, ".uid")
                    // outputStream() truncates the file, so the new uid replaces the old content
                    // instead of being appended to it.
                    file.outputStream().withExclusiveLock {
                        writeUid(it, uid)
                    }
                }
            }.onFailure { exception ->
                ServiceLocator.INSTANCE.uid().w(LogMarkers.uid(), exception) { "Failed to save uid!" }
                analytics.track(UidEvents.SaveFailedEvent(uid, exception))
                // Returning here keeps a failed save from also being tracked as a SaveEvent.
                return@withContext
            }
            analytics.track(UidEvents.SaveEvent(uid))
        }
    }

    /**
     * Reads the whole stream. trim removes surrounding whitespace, such as a trailing newline,
     * before validation. use closes the reader and its stream.
     */
    private fun readUid(stream: InputStream) =
        stream.reader().use { reader -> reader.readText().trim() }

    /**
     * Writes the uid's bytes with no newline. Kotlin's toByteArray defaults to UTF-8.
     */
    private fun writeUid(stream: OutputStream, uid: String) =
        stream.use { stream -> stream.write(uid.toByteArray()) }

}
