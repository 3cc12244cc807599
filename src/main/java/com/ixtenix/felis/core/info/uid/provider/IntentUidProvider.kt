/*
 * Asks other installed apps, one at a time, for a UID and returns the first valid one, or null
 * when none supplies it. fetchUid runs on the main dispatcher and builds an intent with action
 * "<package>.UID" for each package other than this app. While the application lifecycle is
 * resumed, it starts that intent through requestActivitiesHandler and waits for the result.
 * readFile then moves to the storage dispatcher, opens the returned content URI, reads and trims
 * its text and checks it with UidValidator. Each failed step and each success is reported to
 * analytics with its 1-based step index and whether it was the last package.
 */
package com.ixtenix.felis.core.info.uid.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.whenResumed
import app.lifecycle.ApplicationState
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.util.withSharedLock
import dornevio.UidEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.logger
import markers.Markers
import validation.UidValidator
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.text.Charsets

/**
 * mainDispatcher is used for the lookup loop and the activity request, while storageDispatcher is
 * used only while reading the returned file.
 */
class IntentUidProvider(
    private val applicationState: ApplicationState,
    private val context: Context,
    private val requestActivitiesHandler: UidRequestActivitiesHandler,
    private val installedAppsProvider: InstalledAppsProvider,
    private val analytics: AnalyticsStore,
    private val mainDispatcher: CoroutineDispatcher,
    private val storageDispatcher: CoroutineDispatcher
) : UidFetcher {
    /**
     * Packages are tried strictly in order, and a later one is asked only after the earlier
     * request has returned, failed or been skipped.
     */
    override suspend fun fetchUid(): String? {
        return withContext(mainDispatcher) {
            val applicationId = context.packageName
            val packageManager = context.packageManager
            // The list keeps the order from getInstalledApps and drops this app's own package, so
            // an empty or self-only list skips the loop and the method returns null.
            val packages = installedAppsProvider.getInstalledApps()
                .mapNotNull { info -> info.packageName.takeIf { it != applicationId } }

            packages.forEachIndexed { index, appId ->
                val step = index + 1
                // step is 1-based for analytics; with three packages, index 2 gives step 3 and
                // lastStep true.
                val lastStep = step == packages.size
                val requestFileIntent = Intent().apply {
                    // The action is the target package name followed by ".UID", so only an
                    // activity that declares that exact action can answer.
                    action = "$appId.UID"
                    type = "text/plain"
                }
                logger().debug(Markers.uid, "[UID] Requesting ${requestFileIntent.action} for UID")

                var success = false
                try {
                    // Skip this package when no installed activity can handle the UID request intent
                    val availability = requestFileIntent.resolveActivityInfo(packageManager, PackageManager.MATCH_ALL)

                    if (availability == null) {
                        logger().debug(
                            Markers.uid,
                            "[UID] Not starting activity with ${requestFileIntent.action} for UID. Send provider not available event"
                        )
                        analytics.track(
                            UidEvents.FromO7AppFailedEvent(
                                appId = appId,
                                provider = "FileProvider",
                                message = "intent not available",
                                exception = null,
                                stepIndex = step,
                                isLast = lastStep
                            )
                        )
                        // Acts as continue: only this iteration ends, and the finally block still
                        // runs with success false, so no success event is sent.
                        return@forEachIndexed
                    }

                    logger().debug(Markers.uid, "[UID] Starting activity with ${requestFileIntent.action} for UID")
                    // The block runs only while the application lifecycle is at least RESUMED, so
                    // the request is made with the app in the foreground.
                    val uid = applicationState.lifecycle.whenResumed {
                        val result = requestActivitiesHandler.startActivityForResult(
                            context = context,
                            dispatcher = mainDispatcher,
                            intent = requestFileIntent,
                        )

                        // A result whose requestCode is not Activity.RESULT_OK, or one without an
                        // intent, is tracked and yields null without calling readFile, so the loop
                        // moves on.
                        if (result.requestCode != Activity.RESULT_OK || result.intent == null) {
                            analytics.track(
                                UidEvents.FromO7AppFailedEvent(
                                    appId = appId,
                                    provider = "FileProvider",
                                    message = "activity result not ok or data missing",
                                    exception = null,
                                    stepIndex = step,
                                    isLast = lastStep
                                )
                            )
                            return@whenResumed null
                        }

                        // readFile tracks its own read and validation failures, so nothing more is
                        // tracked here when it returns null.
                        val localUid = readFile(
                            intent = result.intent,
                            step = step,
                            lastStep = lastStep
                        )
                        if (!localUid.isNullOrEmpty()) {
                            // success is set inside the block so the finally block, which also
                            // runs on the early return below, can send the success event.
                            success = true
                            return@whenResumed localUid
                        }
                        null
                    }

                    if (uid != null) {
                        // Leaves the whole loop with the UID; the finally block runs first and
                        // tracks the success event for this package.
                        return@withContext uid
                    }
                    logger().debug(Markers.uid, "[UID] No UID received from $appId, trying the next application")
                } catch (e: UidRequestActivitiesHandler.UserCancelled) {
                    // User cancellation and a result timeout are tracked as separate event types,
                    // then the loop continues with the next package.
                    logger().debug(
                        Markers.uid,
                        "[UID] Started activity but user's went back without response from ${requestFileIntent.action} for UID. Send failed event"
                    )
                    analytics.track(
                        UidEvents.FromO7AppFailedEvent(
                            appId = appId,
                            provider = "FileProvider",
                            message = "user closed transparent activity",
                            exception = e,
                            stepIndex = step,
                            isLast = lastStep
                        )
                    )
                } catch (e: UidRequestActivitiesHandler.ResultTimeoutException) {
                    logger().debug(
                        Markers.uid,
                        "[UID] Started activity but response timed out with ${requestFileIntent.action} for UID. Send timed out event"
                    )
                    analytics.track(
                        UidEvents.FromO7AppTimeoutEvent(
                            appId = appId,
                            provider = "FileProvider",
                            message = "waited more than 2500ms",
                            stepIndex = step,
                            isLast = lastStep
                        )
                    )
                } catch (e: Exception) {
                    // Any other exception thrown in this step is tracked as a failed start, and
                    // the loop continues with the next package.
                    logger().debug(
                        Markers.uid,
                        "[UID] Not started activity, fetching uid failed with ${requestFileIntent.action} for UID. Send failed event"
                    )
                    analytics.track(
                        UidEvents.FromO7AppFailedEvent(
                            appId = appId,
                            provider = "FileProvider",
                            message = "starting activity failed",
                            exception = e,
                            stepIndex = step,
                            isLast = lastStep
                        )
                    )
                } finally {
                    // Only a step whose block set success sends the success event; failure events
                    // were already sent by the branches above.
                    if (success) {
                        analytics.track(
                            UidEvents.FromO7AppEvent(
                                appId = appId,
                                provider = "FileProvider",
                                stepIndex = step,
                                isLast = lastStep
                            )
                        )
                    }
                }
            }

            // Reached only when every package was skipped or failed to return a UID.
            return@withContext null
        }
    }

    /**
     * A missing data URI returns null without any event; read errors and invalid values are
     * tracked before null is returned.
     */
    private suspend fun readFile(
        intent: Intent,
        step: Int,
        lastStep: Boolean
    ): String? = withContext(storageDispatcher) {

        val fileUri = intent.data ?: return@withContext null
        // description names the source for logs and events: an action "x.ACTION_RETURN_FILE"
        // becomes "x", while a null action or one with another ending becomes "unknown".
        val description = intent.action?.let {
            if (it.endsWith(".ACTION_RETURN_FILE")) {
                it.replace(".ACTION_RETURN_FILE", "")
            } else {
                "unknown"
            }
        } ?: "unknown"

        logger().debug(Markers.uid, "[UID] Start file reading from ${intent.data} for UID")

        val uid = runCatching {
            // openFileDescriptor may return null, in which case uid is null and is left to
            // UidValidator; use closes the descriptor after reading.
            context.contentResolver.openFileDescriptor(fileUri, "r")?.use { parcelFileDescriptor ->
                FileInputStream(parcelFileDescriptor.fileDescriptor).withSharedLock { fileInputStream: FileInputStream ->
                    InputStreamReader(fileInputStream, Charsets.UTF_8).use {
                        // trim removes surrounding whitespace, such as a trailing newline, before
                        // validation.
                        it.readText().trim()
                    }
                }
            }
        }.getOrElse {
            logger().debug(Markers.uid, "[UID] Reading UID file failed with $description for UID. Send failed event")
            // Any failure from opening or reading the file is tracked with description, not the
            // package name, as appId.
            analytics.track(
                UidEvents.FromO7AppFailedEvent(
                    appId = description,
                    provider = "FileProvider",
                    message = null,
                    exception = it,
                    stepIndex = step,
                    isLast = lastStep
                )
            )
            return@withContext null
        }

        // Only a value accepted by UidValidator is returned; anything else becomes null after an
        // "uid is invalid" event, so fetchUid tries the next package.
        if (UidValidator.isValid(uid)) {
            logger().debug(Markers.uid, "[UID] Reading UID file success with $description, with UID $uid for UID")
            uid
        } else {
            logger().debug(
                Markers.uid,
                "[UID] Reading UID file failed because UID is invalid with $description, with $uid. Send failed event"
            )
            analytics.track(
                UidEvents.FromO7AppFailedEvent(
                    appId = description,
                    provider = "FileProvider",
                    message = "uid is invalid",
                    exception = null,
                    stepIndex = step,
                    isLast = lastStep
                )
            )
            null
        }
    }
}
