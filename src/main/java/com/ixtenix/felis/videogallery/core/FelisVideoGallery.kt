/*
 * Entry point for the video gallery, with every property read through one dependency component
 * that is built lazily from FelisComponent2. Callers register availability listeners, open a
 * gallery from an explicit or configured URL, and bracket a gallery visit with onEnter and then
 * onExit. Those two share the entered flag and savedScene: the session scene becomes VideoGallery
 * on enter and is restored on exit. Calls made out of that order fail a check inside the launched
 * coroutine.
 */
package com.ixtenix.felis.videogallery.core

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withCreated
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.videogallery.core.impl.VideoGalleryFactory
import com.ixtenix.felis.videogallery.core.impl.VideoGalleryObserver
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import app.di2.FelisComponent2
import app.prefs.DaggerVideoGalleryComponent
import app.prefs.VideoGalleryComponent
import kotlinx.coroutines.launch
import listener.AvailableListener
import unnamed.VideoGalleryUtils

object FelisVideoGallery {

    /**
     * Built once, on the first read of any property below, since each getter delegates here.
     */
    private val component: VideoGalleryComponent by lazy {
        DaggerVideoGalleryComponent.builder().create(FelisComponent2.instanceOrThrow())
    }

    @JvmStatic
    internal val tracker: VideoGalleryTracker
        get() = component.tracker

    internal val config: Config
        get() = component.config

    internal val galleryFactory: VideoGalleryFactory
        get() = component.gallery

    internal val scope: kotlinx.coroutines.CoroutineScope
        get() = component.coroutineScope

    private val session: Session
        get() = component.session

    private var savedScene: Session.Scene? = null

    /**
     * True only between a successful onEnter and its matching onExit.
     */
    private var entered = false

    @JvmStatic
    val state: VideoGalleryOptions?
        get() {
            return null
        }

    @JvmStatic
    fun addAvailableListener(
        lifecycleOwner: LifecycleOwner,
        activity: FragmentActivity,
        listener: AvailableListener
    ) {
        scope.launch {
            // withCreated suspends until the activity reaches at least CREATED, so the observer is
            // attached only after that, while its lifetime follows lifecycleOwner.
            activity.withCreated {
                config.getState().observe(
                    lifecycleOwner,
                    VideoGalleryObserver(
                        activity,
                        config,
                        listener,
                        galleryFactory,
                        scope
                    )
                )
            }
        }
    }

    @JvmStatic
    fun onEnter(source: String) {
        scope.launch {
            if (VideoGalleryUtils.isSupportedSource(source)) {
                // A second onEnter without an onExit throws IllegalStateException in this
                // coroutine, leaving the tracker and scene untouched.
                check(!entered)
                entered = true
                tracker.onVideoOpened(
                    source,
                    VideoGalleryTracker.Type.JwPlayer,
                    ""
                )
                // Kept so onExit can put the previous scene back.
                savedScene = session.scene
                session.scene = Session.Scene.VideoGallery
            } else {
                error("Unsupported video gallery enter source='${source}'")
            }
        }
    }

    @JvmStatic
    fun onExit() {
        scope.launch {
            check(entered)
            tracker.release()
            // Restores the scene saved by onEnter, then clears the state so a later onEnter passes
            // its check.
            session.scene = requireNotNull(savedScene)
            savedScene = null
            entered = false
        }
    }

    @JvmStatic
    fun open(
        activity: FragmentActivity,
        url: String? = null,
        source: String? = null,
        onFail: () -> Unit = {},
        onExit: (String?) -> Unit = {}
    ) {
        VideoGalleryUtils.isSupportedSource(source)
        // An explicit url wins only if it is non-blank, so url = " " falls back to the configured
        // gallery URL. If there is no URL at all, or createGallery returns null, onFail runs.
        scope.launch {
            (url?.takeIf { it.isNotBlank() }
                ?: config.getVideoGallery()?.url)
                ?.let { url ->
                    galleryFactory.createGallery(activity, url)
                        ?.open(url, source) { onExit(it) }
                        ?: onFail()
                }
                ?: onFail()
        }
    }
}
