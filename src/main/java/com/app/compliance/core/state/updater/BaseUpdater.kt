/*
 * Wraps each data update in timing, logging and analytics: updateIfElapsed sends a started event,
 * runs the subclass's doUpdate, and then sends either a completed event carrying the returned
 * update mode or a failed event carrying a network failure category. Subclasses supply dataType
 * and doUpdate. parseJson lets them turn a response stream into a model through the shared
 * serializer.
 */
package com.app.compliance.core.state.updater

import com.a11.compliance.api.service.networking.HttpException
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.analytics.DataType
import com.a11.compliance.core.analytics.DataUpdateCompletedEvent
import com.a11.compliance.core.analytics.DataUpdateFailedEvent
import com.a11.compliance.core.analytics.DataUpdateMode
import com.a11.compliance.core.analytics.DataUpdateStartedEvent
import com.a11.compliance.core.analytics.NetworkFailure
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.state.RetryException
import com.a11.compliance.core.state.RetryExceptionType
import com.app.compliance.core.util.ComplianceLogger
import subject.SubjectContext
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

abstract class BaseUpdater(
    private val analytics: Analytics,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    protected val jsonParser: PersistenceSerializer
) : UpdateSource {

    /**
     * Tags every started, completed and failed event sent by this class.
     */
    abstract val dataType: DataType

    /**
     * Returns true only when doUpdate finishes without throwing; any exception is logged and
     * turned into false rather than propagated. timeLimit is only forwarded into the analytics
     * events here and does not gate the update.
     */
    override suspend fun updateIfElapsed(
        timeLimit: Long,
        subjectContext: SubjectContext
    ): Boolean {
        ComplianceLogger.info("updateState")
        // Taken before the started event is sent, so both the completed and the failed durations
        // include the time spent sending it.
        val startTime = System.currentTimeMillis()

        analytics.sendEvent(
            DataUpdateStartedEvent(
                dataType = dataType,

                complianceMode = sharedPreferencesDataProvider.getComplianceMode(),
                timeLimit = timeLimit,
            )
        )

        // Stays OTHER unless a RetryException sets it, so other exceptions such as IOException or
        // HttpException are reported as OTHER.
        var networkFailure = NetworkFailure.OTHER
        return try {
            val updateScope = doUpdate(subjectContext)
            ComplianceLogger.info("updateState - updateCompleted")
            val endTime = System.currentTimeMillis()
            // The update mode name is lowercased with the root locale, so REMOTE becomes remote
            // whatever the device language is.
            analytics.sendEvent(
                DataUpdateCompletedEvent(
                    duration = endTime - startTime,
                    updateMode = updateScope.name.lowercase(Locale.ROOT),
                    dataType = dataType,
                    complianceMode = sharedPreferencesDataProvider.getComplianceMode(),
                    timeLimit = timeLimit,
                )
            )
            true
        } catch (retryException: RetryException) {
            ComplianceLogger.error(
                "updateState - Error = ${retryException.message}"
            )
            // Maps the retry outcome to an analytics category: exhausted retries count as a
            // timeout and an error status code as a server error.
            networkFailure = when (retryException.type) {
                RetryExceptionType.MAX_RETRIES -> NetworkFailure.TIMEOUT
                RetryExceptionType.ERROR_STATUS_CODE -> NetworkFailure.SERVER_ERROR
                RetryExceptionType.OTHER -> NetworkFailure.OTHER
            }
            false
        } catch (exception: Exception) {
            ComplianceLogger.error("updateState - Error = ${exception.message}")
            false
        }.also { success ->
            if (!success) {
                // Reached from both catch branches, because each yields false; the success path
                // has already sent its own completed event.
                val endTime = System.currentTimeMillis()
                analytics.sendEvent(
                    DataUpdateFailedEvent(
                        duration = endTime - startTime,
                        dataType = dataType,
                        complianceMode = sharedPreferencesDataProvider.getComplianceMode(),
                        timeLimit = timeLimit,
                        networkFailure = networkFailure,
                    )
                )
            }
        }
    }

    /**
     * Implementations do the actual fetch and store work and report how the data was obtained;
     * throwing from here is what marks the update as failed.
     */
    @Throws(HttpException::class, RetryException::class, IOException::class)
    protected abstract suspend fun doUpdate(subjectContext: SubjectContext): DataUpdateMode

    /**
     * Reads the stream to its end in 1024-byte chunks, then decodes the bytes as UTF-8 and hands
     * the text to jsonParser. For example, a 2500-byte body is read as 1024, 1024 and 452 bytes
     * before read returns -1. The result is whatever the serializer returns, which may be null.
     */
    protected fun <T> InputStream.parseJson(clazz: Class<T>): T? {
        val outputStream = ByteArrayOutputStream()

        val buffer = ByteArray(1024)
        var read = read(buffer)
        while (read != -1) {
            outputStream.write(buffer, 0, read)
            read = read(buffer)
        }
        val jsonString = outputStream.toString("UTF-8")
        return jsonParser.fromJson(clazz, jsonString)
    }
}
