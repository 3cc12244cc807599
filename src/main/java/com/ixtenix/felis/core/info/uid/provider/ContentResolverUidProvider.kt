/*
 * Looks for a shared UID in the content providers of other installed apps that share a signing
 * certificate with this app. fetchUid runs on the injected dispatcher and walks the other packages
 * in installed-app order. It skips and reports packages whose signatures do not overlap, and
 * queries the rest one at a time until queryUid returns a valid UID. Every attempt is tracked with
 * a 1-based step index and a flag for the last package, and null comes back when no package yields
 * a valid value.
 */
package com.ixtenix.felis.core.info.uid.provider

import dornevio.UidEvents

import android.content.ContentResolver
import android.content.Context
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.info.CommonDataContentProvider
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.util.SignatureReader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.logger
import markers.LogMarkers
import validation.UidValidator

internal class ContentResolverUidProvider(
  private val context: Context,
  private val installedAppsProvider: InstalledAppsProvider,
  private val analytics: AnalyticsStore,
  private val dispatcher: CoroutineDispatcher
) : UidFetcher {

  override suspend fun fetchUid(): String? = withContext(dispatcher) {
    val resolver = context.contentResolver
    val projection = arrayOf(
      "",
      "value"
    )

    val selfPackageName = context.packageName
    val otherAppPackageNames = installedAppsProvider.getInstalledApps()
      .mapNotNull { app -> app.packageName.takeIf { it != selfPackageName } }

    val currentAppCerts = SignatureReader.readSignatures(context, selfPackageName).toSet()
    // Every other installed package is a candidate here, so isLast is measured against the full
    // package list. For example, the fourth of four packages reports step 4 with isLast true, even
    // if it is skipped for a signature mismatch.
    otherAppPackageNames.forEachIndexed { index, packageName ->
      val appIndex = index + 1
      val isLastApp = appIndex == otherAppPackageNames.size

      val certs = SignatureReader.readSignatures(context, packageName).toSet()
      if (currentAppCerts.intersect(certs).isEmpty()) {
        logger().debug(LogMarkers.uid, "Certificate signature is different")
        analytics.track(
          UidEvents.FromO7AppFailedEvent(
            appId = packageName,
            provider = "ContentProvider",
            stepIndex = appIndex,
            isLast = isLastApp,
            message = "signature mismatch",
            exception = null
          )
        )
        // Returning to the lambda label skips only this package; the loop continues with the next
        // one.
        return@forEachIndexed
      }

      queryUid(
        resolver = resolver,
        projection = projection,
        appPackage = packageName,
        appIndex = appIndex,
        isLastApp = isLastApp
      )?.let { uid ->
        return@withContext uid
      }
    }

    return@withContext null
  }

  private fun queryUid(
    resolver: ContentResolver,
    projection: Array<String>,
    appPackage: String,
    appIndex: Int,
    isLastApp: Boolean
  ): String? {
    // 2 is the key of the uid entry in the other app's content provider
    val uri = CommonDataContentProvider.buildUri(applicationId = appPackage, dataId = 2)
    logger().debug(LogMarkers.uid, "Query uri: $uri")
    val uid: String?
    try {
      // A null cursor, which ContentResolver returns when no provider matches the uri, is raised
      // as an exception. It is then reported together with other query failures, such as a denied
      // permission or a missing column.
      val cursor = resolver.query(uri, projection, null, null, null)
        ?: throw NullPointerException("ContentProvider cursor is null")

      uid = cursor.use {
        val keyIndex = it.getColumnIndex("")
        val valueIndex = it.getColumnIndex("value")

        var result: String? = null
        // Rows are scanned until one whose key column equals the uid entry id gives a non-null
        // value. An empty cursor or a row with no match leaves the result null, and UidValidator
        // then judges that null.
        while (it.moveToNext() && result == null) {
          val key = it.getInt(keyIndex)
          if (key == 2) {
            result = it.getString(valueIndex)
          }
        }
        result
      }
    } catch (t: Throwable) {
      logger().debug(LogMarkers.uid, "no uid found in content provider")
      analytics.track(
        UidEvents.FromO7AppFailedEvent(
          appId = appPackage,
          provider = "ContentProvider",
          stepIndex = appIndex,
          isLast = isLastApp,
          message = null,
          exception = t
        )
      )
      return null
    }

    // Both outcomes are tracked, but only a value that passes UidValidator ends the search in
    // fetchUid.
    if (UidValidator.isValid(uid)) {
      logger().debug(LogMarkers.uid, "Valid UID found in content provider!")
      analytics.track(
        UidEvents.FromO7AppEvent(
          appId = appPackage,
          provider = "ContentProvider",
          stepIndex = appIndex,
          isLast = isLastApp
        )
      )
      return uid
    } else {
      logger().debug(LogMarkers.uid, "Invalid UID found in content provider: $uid")
      analytics.track(
        UidEvents.FromO7AppFailedEvent(
          appId = appPackage,
          provider = "ContentProvider",
          stepIndex = appIndex,
          isLast = isLastApp,
          message = "uid is invalid",
          exception = null
        )
      )
    }
    return null
  }
}
