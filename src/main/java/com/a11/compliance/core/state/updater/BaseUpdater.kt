/*
 * Runs one data update for a subclass and reports it to analytics. updateState hands off to
 * updateStateImpl. That method sends a start event and calls the subclass's doUpdate. It then
 * sends either a completed event, with the elapsed time and the returned mode, or a failed event
 * with a failure category. It returns true or false instead of throwing. The readJson extension
 * lets subclasses parse a response stream with the shared serializer.
 */
package com.a11.compliance.core.state.updater

import app.context2.SubjectContext
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.DataType
import com.a11.compliance.core.analytics.DataUpdateMode
import com.a11.compliance.core.analytics.NetworkFailure
import com.a11.compliance.core.analytics.UpdateCompletedEvent
import com.a11.compliance.core.analytics.UpdateFailedEvent
import com.a11.compliance.core.analytics.UpdateStartedEvent
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.state.RetryException
import com.a11.compliance.core.state.RetryExceptionType
import com.evvavex.core.util.Logger2
import java.io.ByteArrayOutputStream
import java.io.InputStream

internal abstract class BaseUpdater(
    private val analytics: Analytics,
    private val sharedPreferencesProvider: SharedPreferencesDataProvider,
    private val jsonParser: PersistenceSerializer,
) : Updater {

    /**
     * Tags every start, completed and failed event sent by this updater.
     */
    protected abstract val dataType: DataType

    private suspend fun updateStateImpl(
        timeoutMillis: Long,
        subjectContext: SubjectContext,
    ): Boolean {
        Logger2.info("updateState")

        // Taken before the start event is sent, so the elapsed time reported later covers that
        // event as well as doUpdate.
        val startTimeMillis = System.currentTimeMillis()

        // timeoutMillis is only reported here as maxRetryTime and is not passed to doUpdate.
        analytics.sendEvent(
            UpdateStartedEvent(
                dataType = dataType,
                complianceMode = sharedPreferencesProvider.getComplianceMode(),
                maxRetryTime = timeoutMillis,
            )
        )

        try {
            // Subclass-specific update logic
            val mode = doUpdate(subjectContext)

            Logger2.info("updateState - updateCompleted")

            // The compliance mode is read again here rather than reused from the start event, so
            // it reflects any mode stored during doUpdate. The mode name is lowercased, e.g.
            // REMOTE becomes "remote".
            analytics.sendEvent(
                UpdateCompletedEvent(
                    updateTimeInMillis = System.currentTimeMillis() - startTimeMillis,
                    dataType = dataType,
                    complianceMode = sharedPreferencesProvider.getComplianceMode(),
                    maxRetryTime = timeoutMillis,
                    dataUpdateMode = mode.name.lowercase(),
                )
            )

            return true
        } catch (e: RetryException) {
            Logger2.error("updateState - Error = ${e.message}")

            analytics.sendEvent(
                UpdateFailedEvent(
                    dataType = dataType,
                    complianceMode = sharedPreferencesProvider.getComplianceMode(),
                    updateTimeInMillis = System.currentTimeMillis() - startTimeMillis,
                    maxRetryTime = timeoutMillis,
                    networkFailure = when (e.type) {
                        RetryExceptionType.MAX_RETRIES -> {
                            NetworkFailure.TIMEOUT
                        }

                        RetryExceptionType.ERROR_STATUS_CODE -> {
                            NetworkFailure.SERVER_ERROR
                        }

                        RetryExceptionType.OTHER -> {
                            NetworkFailure.OTHER
                        }
                    },
                )
            )
        } catch (e: Exception) {
            // Any other exception is logged, reported with the OTHER category and swallowed, so
            // the caller only sees false.
            Logger2.error("updateState - Error = ${e.message}")

            analytics.sendEvent(
                UpdateFailedEvent(
                    dataType = dataType,
                    complianceMode = sharedPreferencesProvider.getComplianceMode(),
                    updateTimeInMillis = System.currentTimeMillis() - startTimeMillis,
                    maxRetryTime = timeoutMillis,
                    networkFailure = NetworkFailure.OTHER,
                )
            )
        }
        // Reached only after one of the catch blocks has reported the failure.
        return false
    }


    override suspend fun updateState(
        timeoutMillis: Long,
        subjectContext: SubjectContext,
    ): Boolean {
        return updateStateImpl(timeoutMillis, subjectContext)
    }


    protected abstract suspend fun doUpdate(subjectContext: SubjectContext): DataUpdateMode


    /**
     * Reads the whole stream into memory, up to 1024 bytes per read, then decodes the bytes as
     * UTF-8 and parses them into clazz. For example, a 2500-byte body read in full buffers arrives
     * as 1024, 1024 and 452 bytes. The result is nullable, as returned by the serializer.
     */
    fun <T> InputStream.readJson(clazz: Class<T>): T? {
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var bytesRead: Int
        // read returns -1 at the end of the stream. Only bytesRead bytes are copied, so a partly
        // filled last buffer adds no leftover bytes.
        while (read(buffer).also { bytesRead = it } != -1) {
            outputStream.write(buffer, 0, bytesRead)
        }
        val jsonString = outputStream.toString("UTF-8")
        return jsonParser.fromJson(clazz, jsonString)
    }
}
