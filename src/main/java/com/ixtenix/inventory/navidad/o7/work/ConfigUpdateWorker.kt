/*
 * Downloads a JSON configuration in the background through WorkManager and hands it to the SDK's
 * update service. The companion's enqueue schedules one unique one-time request that waits for a
 * connected network and backs off linearly between attempts. doWork builds the URL from the
 * discovered base URL, fetches it and streams the body into saveConfiguration. Any throwable is
 * reported as non-fatal and becomes a retry, so failures repeat through the backoff instead of
 * ending the work.
 */
package com.ixtenix.inventory.navidad.o7.work

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import ad.factory.NavidadSdk
import app.logging.NavidadLogs
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.inventory.navidad.o7.services.ErrorReporter
import com.a11.compliance.api.service.networking.NetworkRequestType
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

public class ConfigUpdateWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

  private val headers = mapOf(
      "Accept" to "application/json",
      "Content-Type" to "application/json"
  )

  private val path = "/rest/nC/v1"
  private val configId = "00000000-0000-0000-0000-000000000000"

  override suspend fun doWork(): Result {
    val l = NavidadLogs.getLogger()
    l.d { "doWork" }
    return try {
      val navidadFactory = NavidadSdk.instance
      val service = navidadFactory.getNetworkingService()
      // The config lives on the game's backend (its base URL from service discovery).
      val url = FelisLocator.networkUtils.serviceDiscovery.appBaseUrl + path + "/" + configId

      // use closes the stream even when saveConfiguration throws, and that exception still reaches
      // the catch below.
      service.fetch(NetworkRequestType.GET, url, headers = headers).use { stream ->
        navidadFactory.getNetworkUpdateService().saveConfiguration(stream)
      }

      l.d { "doWork success" }
      Result.success()
    } catch (throwable: Throwable) {
      ErrorReporter.reportNonFatal(throwable)
      l.warn("$throwable => retry later")
      Result.retry()
    }
  }

  public companion object {
    private const val UniqueName = "NAVIDAD_CONFIG_UNIQUE"

    internal fun enqueue(
      workManager: WorkManager,
      overwrite: Boolean,
      backoffDelay: Duration,
    ) {
      val constraints = Constraints.Builder()
          .setRequiredNetworkType(NetworkType.CONNECTED)
          .build()

      // Linear backoff adds backoffDelay per attempt, so 30 seconds gives retries about 30, 60 and
      // 90 seconds after each failure, subject to WorkManager's own minimum.
      val request = OneTimeWorkRequest.Builder(ConfigUpdateWorker::class.java)
          .setConstraints(constraints)
          .setBackoffCriteria(
              BackoffPolicy.LINEAR,
              backoffDelay.inWholeMilliseconds,
              TimeUnit.MILLISECONDS
          )
          .addTag(UniqueName)
          .build()

      // REPLACE cancels unfinished work under this name and runs the new request, while KEEP
      // leaves that work in place and drops the new one.
      workManager.enqueueUniqueWork(UniqueName,
          if (overwrite) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
          request
      )
    }

    internal fun cancel(
      workManager: WorkManager
    ) {
      // The tag equals the unique name, so this reaches whatever enqueue scheduled.
      workManager.cancelAllWorkByTag(UniqueName)
    }
  }
}
