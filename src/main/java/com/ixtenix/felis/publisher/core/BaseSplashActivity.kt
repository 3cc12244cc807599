/*
 * An abstract splash activity that plays a Lottie animation, with optional audio, and then starts
 * the Intent a subclass builds in createNextIntent. onCreate looks up both raw resources by name
 * and begins preparing a MediaPlayer in the background. onStart launches startAnimation, which
 * waits up to a second for that audio before playing. The animation's end calls openNextScreen,
 * which defers through pendingFinish while the activity is not resumed; onResume replays it.
 * onStop cancels both the start job and the animation, and animationStarted makes a later onStart
 * skip straight to the next screen.
 */
package com.ixtenix.felis.publisher.core

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.largescreen.api.LargeScreens
import di.FelisComponent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import logging.LOG
import com.app.compliance.core.util.ImmersiveModeHelper as SplashHelper
import com.ixtenix.felis.publisher.core.SplashLog.Logger as ScreenSplash
import app.ui.ActivityNavigator
import app.ui.handleRootTask

@SuppressLint("CustomSplashScreen")
abstract class BaseSplashActivity : AppCompatActivity() {
    /**
     * The MediaPlayer release and stop calls are launched here rather than in lifecycleScope,
     * because releaseAudioPlayer runs from onDestroy, when lifecycleScope is already cancelled.
     */
    private val scope = FelisComponent.instance.scope
    /**
     * This is a getter, so the dispatcher is read from the component on every use rather than
     * stored.
     */
    private val dispatcher get() = FelisComponent.instance.dispatcher

    private val splashHelper = SplashHelper(this)
    private val largeScreenHandler = LargeScreens.provideHandler(this)

    private lateinit var animationView: LottieAnimationView

    /**
     * A value of 0 means getIdentifier found no raw resource with that name.
     */
    private var animationResId = 0
    private var animationJob: kotlinx.coroutines.Job? = null
    /**
     * This is set on the first start and never reset, so any later startAnimation on the same
     * instance goes straight to openNextScreen.
     */
    private var animationStarted: Boolean = false

    private var audioDeferred: Deferred<Unit>? = null
    private var audioResId = 0
    private var audioPlayer: MediaPlayer? = null

    /**
     * This is set when openNextScreen runs while the activity is not resumed, and onResume clears
     * it and acts on it.
     */
    private var pendingFinish = false

    private var resumed = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        largeScreenHandler.onConfigurationChanged()
        super.onConfigurationChanged(newConfig)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this is true, onCreate returns before the layout is set and before the resource ids
        // are looked up, so both ids stay 0.
        if (handleRootTask(FelisLocator.analytics)) {
            LOG.d(ScreenSplash) {
                "onCreate (engine part) - finishing immediately, already running"
            }
            FelisErrorReporting.reportBreadcrumb(
                ScreenSplash.name,
                "onCreate (engine part) - finishing immediately, already running"
            )
            return
        }

        setContentView(R.layout.activity_splash)

        animationView = findViewById<LottieAnimationView>(R.id.animation)!!
        animationResId = resources.getIdentifier(
            "felis_splash_screen_lottie_animation",
            "raw",
            packageName
        )
        audioResId = resources.getIdentifier("felis_splash_screen_audio", "raw", packageName)

        if (audioResId != 0) {
            val dispatcher = lifecycleScope
            // The result is published in audioDeferred so that startAnimation can await it;
            // clearing the field on completion lets later callers skip the wait.
            audioDeferred = dispatcher.async {
                prepareAudioPlayer()
                audioDeferred = null
            }
        }

        setupSplashExitAnimation()
        splashHelper.setContentView(findViewById<View>(R.id.root_view)!!)
        largeScreenHandler.onCreate { super.setRequestedOrientation(it) }

        preloadOnce(applicationContext)
        FelisErrorReporting.addMetadata("O7", "animatedSplashScreenShown", true)
    }

    override fun onDestroy() {
        super.onDestroy()

        releaseAudioPlayer()
        LottieCompositionFactory.clearCache(applicationContext, false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LOG.d(ScreenSplash) { "onNewIntent" }
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        splashHelper.applyImmersiveMode()

        if (pendingFinish) {
            LOG.d(ScreenSplash) { "Resuming activity from a pending finish state" }
            pendingFinish = false
            // The call is posted to the main looper, so the next screen opens after onResume has
            // returned rather than from inside the callback.
            Handler(Looper.getMainLooper()).post {
                openNextScreen()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dispatcher = lifecycleScope

        animationJob = dispatcher.launch {
            startAnimation()
            animationJob = null
        }
    }

    override fun onStop() {
        super.onStop()
        val dispatcher = lifecycleScope

        dispatcher.launch {
            stopAnimation()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        splashHelper.onWindowFocusChanged(hasFocus)
    }

    /**
     * Opens the next screen.
     */
    open fun openNextScreen() {
        // For example, if the animation ends while a dialog or another app has paused the splash,
        // nothing starts yet, and the next onResume calls this method again.
        if (!resumed) {
            LOG.d(ScreenSplash) { "Deferring the post-splash flow until the activity resumes" }
            pendingFinish = true
            return
        }

        LOG.d(ScreenSplash) { "Starting the post-splash flow" }
        val nextIntent = createNextIntent()
        startActivity(nextIntent)
        finish()

        // This runs after finish, so the navigator receives an activity that is already finishing.
        ActivityNavigator.navigate(this)
    }

    abstract fun createNextIntent(): Intent

    /**
     * Prepares audio player.
     */
    private suspend fun prepareAudioPlayer() = withContext(dispatcher) {
        LOG.d(ScreenSplash) { "Preparing audio player..." }

        // MediaPlayer.create can return null, in which case audioPlayer stays null and the later
        // start call is skipped.
        audioPlayer = MediaPlayer.create(this@BaseSplashActivity, audioResId)?.apply {
            isLooping = false
        }

        when {
            // If the coroutine was cancelled while create ran, for example because the activity
            // was destroyed, the new player is released instead of being kept.
            isActive -> LOG.d(ScreenSplash) { "Audio player prepared." }
            else -> {
                LOG.d(ScreenSplash) { "Cancelled; destroying audio player." }
                releaseAudioPlayer()
            }
        }
    }

    /**
     * Destroys audio player.
     */
    private fun releaseAudioPlayer() {
        // The player captured here is the one released, even if the field changes before the
        // launched coroutine runs.
        audioPlayer?.let {
            scope.launch {
                LOG.d(ScreenSplash) { "Destroying audio player..." }
                it.release()
                audioPlayer = null
            }
        }
    }

    /**
     * Starts the Lottie animation.
     */
    private suspend fun startAnimation() = withContext(Dispatchers.Main) {
        // This happens after onStop cancelled a first run and the activity was started again.
        if (animationStarted) {
            LOG.d(ScreenSplash) { "Animation already started" }
            openNextScreen()
            return@withContext
        }

        LOG.d(ScreenSplash) { "Starting animation..." }
        animationStarted = true
        // Without an animation resource, the splash stays on screen for 2000 ms and then moves on.
        if (animationResId <= 0) {
            LOG.d(ScreenSplash) { "Missing Lottie animation resource, closing splash screen" }
            delay(2000L)
            openNextScreen()
            return@withContext
        }

        animationView.setAnimation(animationResId)
        animationView.addAnimatorListener(animationListener)

        // Give the audio player up to a second to get ready before playing
        withTimeoutOrNull(1000L) {
            audioDeferred?.await()
        }

        LOG.d(ScreenSplash) { "Starting the animation" }
        animationView.playAnimation()
    }

    private val animationListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            LOG.d(ScreenSplash) { "onAnimationStart" }
            audioPlayer?.start()
        }

        override fun onAnimationEnd(animation: Animator) {
            LOG.d(ScreenSplash) { "onAnimationEnd" }
            openNextScreen()
        }

        // The volume is muted at once on the calling thread, while stop runs later on scope;
        // removing this listener stops any further callbacks, including onAnimationEnd, from
        // reaching this activity.
        override fun onAnimationCancel(animation: Animator) {
            LOG.d(ScreenSplash) { "onAnimationCancel" }
            audioPlayer?.apply {
                setVolume(0f, 0f)
                scope.launch { stop() }
            }
            animationView.removeAnimatorListener(this)
        }

        override fun onAnimationRepeat(animation: Animator) {
            // Not handled
        }
    }

    /**
     * Stops the Lottie animation.
     */
    private fun stopAnimation() {
        LOG.d(ScreenSplash) { "Stopping animation..." }
        // This cancels a start that may still be waiting on the audio, so playAnimation is not
        // called after the activity has stopped.
        animationJob?.cancel()
        animationJob = null
        // The view is cancelled only when a resource was found, since otherwise no animation was
        // ever set on it.
        if (animationResId > 0) {
            animationView.cancelAnimation()
        }
    }
}
