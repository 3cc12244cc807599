/*
 * Runs an app's startup in two phases: start sets up authentication and loads a splash ad, then
 * startWithProgress shows that ad and, on the China path, runs compliance and play-restriction
 * checks. Both phases run as coroutines in activityScope and log each step as a breadcrumb. On the
 * China path, privacy consent and external permissions come before authentication, and
 * flowCompleted holds back sign-in analytics until startWithProgress has finished its checks. The
 * last sign-in time is stored per account id in SharedPreferences, with all reads and writes on
 * storageDispatcher.
 */
package com.ixtenix.felis.lornetia

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import app.analytics2.AnalyticsEvent
import authentication.info.AuthenticationInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.aas.ZenvaRio
import com.ixtenix.felis.authentication.Authentication
import com.ixtenix.felis.authentication.AuthenticationException
import com.ixtenix.felis.authentication.AuthenticationType
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.heartbeat.HeartbeatTrigger
import com.ixtenix.felis.permissions.external.ExternalPermissionsRequest
import com.ixtenix.felis.lornetia.LorneTiaLogger.logBreadcrumb as reportBreadcrumb
import compliance.ConsentCallback
import dagger.Lazy
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration.Companion.milliseconds

internal class LorneTiaImpl(
    private val activity: FragmentActivity,
    private val activityScope: CoroutineScope,
    private val compliance: Compliance,
    private val externalPermissionsRequest: ExternalPermissionsRequest,
    private val zenvaRio: ZenvaRio,
    private val ads: LorneTiaAds,
    private val authentication: Authentication,
    private val heartbeatTrigger: HeartbeatTrigger,
    private var isChina: Boolean,
    private val analytics: AnalyticsStore,
    private val storageDispatcher: CoroutineDispatcher,
    private val sharedPreferences: Lazy<SharedPreferences>,
) : LorneTia {
    /**
     * Completed only near the end of the China branch of startWithProgress. Sign-in listeners from
     * start await it only when isChina, so outside China it stays incomplete without blocking
     * anything.
     */
    private val flowCompleted = CompletableDeferred<Unit>()

    /**
     * Outside China the heartbeat is enabled at once; in China it waits until startWithProgress
     * has passed its play checks. onReady fires after authentication init and splash ad loading,
     * but before silent sign-in begins.
     */
    override fun start(onReady: () -> Unit) {
        reportBreadcrumb("Running onStart() (china: $isChina)...")

        if (!isChina) {
            reportBreadcrumb("Enable heartbeat")
            heartbeatTrigger.enable()
        }

        activityScope.launch {
            if (isChina) {
                reportBreadcrumb("Trying to display Privacy Consent")
                // Suspends until the user accepts consent. Declining finishes the activity, so
                // this coroutine never resumes past this point.
                showPrivacyConsent()
                analytics.setMetadata(AnalyticsEvent.PrivacyPassedEvent())

                reportBreadcrumb("Request external permissions")
                externalPermissionsRequest.requestDangerousPermissions()
            }

            reportBreadcrumb("Initialize authentication")
            // The current authenticated state is passed as isMandatory. When already
            // authenticated, a failed init shows a retry dialog and blocks until it succeeds;
            // otherwise the failure is ignored and startup continues.
            ensureInitializeSuccess(authentication.isAuthenticated())

            ads.loadSplashAd()

            reportBreadcrumb("onStart() completed")
            onReady()

            reportBreadcrumb("Automatic sign in")
            // This listener is never removed, so every later successful sign-in also records the
            // event and the timestamp.
            authentication.addOnSignInListener(object : Authentication.SignInListener {
                override fun onSignInSucceeded(info: AuthenticationInfo) {
                    activityScope.launch(storageDispatcher) {
                        // In China, wait until the finishing flow has completed
                        if (isChina) {
                            flowCompleted.await()
                        }

                        val lastAuthenticatedAccount = info.authenticationId
                        // Read before updateLastAuthenticationTime overwrites it, so the event
                        // carries the previous sign-in time. For example, a first sign-in reports
                        // 0, and the next one reports the time stored by the first.
                        val lastAuthTime = getLastAuthenticationTime(info)
                        analytics.setMetadata(
                            AnalyticsEvent.AccountSignedInEvent(
                                lastAuthenticatedAccount,
                                lastAuthTime
                            )
                        )
                        updateLastAuthenticationTime(info)
                    }
                }

                override fun onSignInFailed(error: AuthenticationException) {
                    // DO NOTHING
                }
            })
            authentication.signInSilently(activity)
        }
    }

    /**
     * Expected to run after start has called onReady, since it shows the splash ad that start
     * loaded.
     */
    override fun startWithProgress(onProgressUpdated: (Float) -> Unit, onDone: () -> Unit) {
        reportBreadcrumb("Running onFinish()...")

        activityScope.launch {
            // collect suspends until the splash ad's progress flow ends, forwarding each progress
            // value to the caller.
            ads
                .showSplashAd()
                .collect { progress -> onProgressUpdated(progress) }
            
            if (authentication.isAuthenticated()) {
                signInManually()
            }

            if (!isChina) {
                reportBreadcrumb("onFinish() completed")
                onDone()
                return@launch
            }

            reportBreadcrumb("Passing user birth year to compliance")
            // A null availability code skips setting the birth year.
            authentication.getAvailabilityCode(activity.applicationContext)?.toInt()
                ?.apply {
                    compliance.setBirthYear(this)
                }

            reportBreadcrumb("AAS - verify user")
            zenvaRio.verifyUser(activity)

            reportBreadcrumb("AAS - check device local time")
            if (!zenvaRio.checkDeviceLocalTime()) {
                zenvaRio.showTimeWarning(activity)
            }

            reportBreadcrumb("AAS - check if user is blocked from playing")
            // filter drops ALLOWED states, and only BLOCKED shows a dialog; other states are
            // consumed without action. A null flow skips this step, and collect otherwise suspends
            // until the flow ends.
            zenvaRio
                .blockedStates()
                ?.filter { it != ZenvaRio.BlockedState.ALLOWED }
                ?.collect { blockedState ->
                    if (blockedState == ZenvaRio.BlockedState.BLOCKED) {
                        zenvaRio.showBlockedDialog(activity)
                    }
                }

            // Repeats the device-time check, now deciding whether the minors' confirmation is
            // required.
            if (!zenvaRio.checkDeviceLocalTime()) {
                reportBreadcrumb("AAS - show playable dialog for minors, and wait for user confirm.")
                zenvaRio.confirmPlayableMinors(activity)
            }

            // Releases any analytics writes waiting in start's sign-in listener.
            flowCompleted.complete(Unit)

            reportBreadcrumb("Enable heartbeat")
            heartbeatTrigger.enable()

            externalPermissionsRequest.destroy()

            reportBreadcrumb("onFinish() completed")
            onDone()
        }
    }

    /**
     * Wraps a callback-style retry loop in a suspend call. It resumes on success, or on any
     * failure when not mandatory; it rethrows failures that are not AuthenticationException.
     */
    private suspend fun ensureInitializeSuccess(isMandatory: Boolean) {
        suspendCancellableCoroutine { continuation ->
            ensureInitializeSuccessInternal(isMandatory, continuation)
        }
    }

    /**
     * Each retry calls this again with the same continuation and launches a fresh awaitSignIn. The
     * isActive checks stop a cancelled or already-resumed continuation from being resumed again.
     */
    private fun ensureInitializeSuccessInternal(
        isMandatory: Boolean,
        continuation: CancellableContinuation<Unit>
    ) {
        activityScope.launch {
            val authResult = runCatching { authentication.awaitSignIn(activity) }
            if (authResult.isSuccess) {
                reportBreadcrumb("Initialize authentication success")
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
            authResult.exceptionOrNull()?.let { exception ->
                if (!isMandatory) {
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                } else {
                    if (exception is AuthenticationException) {
                        reportBreadcrumb("Initialize authentication fail, reason: $exception" + "  display retry dialog")
                        authentication.showRetryDialog(
                            activity,
                            AuthenticationType.INIT,
                            exception.errorCode
                        ) {
                            ensureInitializeSuccessInternal(
                                isMandatory,
                                continuation
                            )
                        }
                    } else {
                        continuation.resumeWithException(exception)
                    }
                }
            }
        }
    }

    /**
     * Returns 0L when no time has been stored for this account id.
     */
    private suspend fun getLastAuthenticationTime(authInfo: AuthenticationInfo) =
        withContext(storageDispatcher) {
            sharedPreferences.get().getLong(authInfo.authenticationId, 0L)
        }

    /**
     * Suspends until the user is signed in. Failures of type MANUAL show a retry dialog that calls
     * signIn again; failures of any other type leave this coroutine waiting.
     */
    private suspend fun signInManually() {
        suspendCancellableCoroutine<Unit> { cancellableContinuation ->
            if (!authentication.isSignedIn()) {
                reportBreadcrumb("Manual sign in")
                authentication.addOnSignInListener(object : Authentication.SignInListener {
                    override fun onSignInSucceeded(info: AuthenticationInfo) {
                        // Removed on success, so later sign-ins do not reach a continuation that
                        // has already resumed.
                        authentication.removeOnSignInListener(this)
                        if (cancellableContinuation.isActive) {
                            cancellableContinuation.resume(Unit)
                        }
                    }

                    override fun onSignInFailed(error: AuthenticationException) {
                        if (error.type == AuthenticationType.MANUAL) {
                            if (cancellableContinuation.isActive) {
                                authentication.showRetryDialog(
                                    activity,
                                    AuthenticationType.MANUAL,
                                    error.errorCode
                                ) {
                                    authentication.signIn(activity)
                                }
                            }
                        }
                    }
                })
                authentication.signIn(activity)
            } else {
                reportBreadcrumb("Already signed in")
                if (cancellableContinuation.isActive) {
                    cancellableContinuation.resume(Unit)
                }
            }
        }
    }

    private suspend fun updateLastAuthenticationTime(authInfo: AuthenticationInfo) =
        withContext(storageDispatcher) {
            val accountId = authInfo.authenticationId
            // Converting to a Duration and back gives the same millisecond value.
            val currentTime = System.currentTimeMillis().milliseconds.inWholeMilliseconds
            // commit = true writes synchronously, which this does safely because it runs on
            // storageDispatcher rather than the main thread.
            sharedPreferences.get().edit(commit = true) {
                putLong(accountId, currentTime)
            }
        }

    private suspend fun showPrivacyConsent() {
        suspendCancellableCoroutine<Unit> { cancellableContinuation ->
            compliance.showPrivacyConsent(
                activity,
                object : ConsentCallback {
                    override fun onConsentAccepted() {
                        // Continue starting flow
                        if (cancellableContinuation.isActive) {
                            cancellableContinuation.resume(Unit)
                        }
                    }

                    // Clears compliance state and finishes every activity in the task without
                    // resuming, so the startup coroutine stays suspended.
                    override fun onConsentDeclined() {
                        // Exit the game
                        compliance.clear()
                        activity.finishAffinity()
                    }
                },
            )
        }
    }
}
