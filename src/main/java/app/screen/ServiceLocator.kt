/*
 * Finds at most one implementation each of ScreenListener, IntentHandler and ScreenCallback
 * through java.util.ServiceLoader, and calls Loader.load with the application context on every
 * instance found. The application context must first be set by initWithContext,
 * getViewerServiceFor or handleIntent, or every lookup throws IllegalStateException. The viewer
 * service is looked up once and cached. adService and rtbService run a fresh lookup on every read,
 * and their lazies cache only the first result.
 */
package app.screen

import android.content.Context
import android.content.Intent
import app.loader.Loader
import java.util.ServiceLoader

object ServiceLocator {
    /**
     * These two lazies are read only to force a first lookup; the value they store is never
     * returned to callers.
     */
    private val adapterLazy = lazy { adService }
    private val rendererLazy = lazy { rtbService }
    private val viewerLazy = lazy {
        ServiceLocator.loadViewerService()
    }
    private var appContext: Context? = null
    /**
     * Holds a copy of the last non-null intent passed to handleIntent; a null intent leaves the
     * previous copy in place.
     */
    var launchIntent: Intent? = null
    val adService: ScreenListener?
        @JvmStatic get() {
            return ServiceLocator.loadAdService()
        }

    val viewerService: IntentHandler?
        get() {
            return viewerLazy.value
        }

    val rtbService: ScreenCallback?
        @JvmStatic get() {
            return ServiceLocator.loadRendererService()
        }

    private fun initRenderer(): ScreenCallback? {
        rendererLazy.value
        return null
    }

    private fun initAdService(): ScreenListener? {
        adapterLazy.value
        return null
    }

    /**
     * Keeps the application context of the first context it receives, and later calls do not
     * replace it; after forcing one ad service lookup it always returns null.
     */
    fun initWithContext(context: Context): ScreenListener? {
        if (null == appContext) {
            appContext = context.getApplicationContext()
        }
        return initAdService()
    }

    fun getViewerServiceFor(context: Context): IntentHandler? {
        if (null == appContext) {
            appContext = context.getApplicationContext()
        }
        return viewerService
    }

    /**
     * The context is stored before any lookup because the lookups throw without it; the ad service
     * lookup then runs before the viewer handles the intent, and the renderer lookup runs last.
     */
    fun handleIntent(context: Context, intent: Intent?) {
        if (null == appContext) {
            appContext = context.getApplicationContext()
        }
        if (null != intent) {
            launchIntent = Intent(intent)
        }
        initAdService()
        viewerService?.handleIntent(intent)
        initRenderer()
    }

    private fun loadAdService(): ScreenListener? {
        val appContext = appContext
        if (appContext == null) {
            throw IllegalStateException("Required value was null.")
        }
        // Each instance is cast to Loader and loaded before the count check, so an implementation
        // that is not a Loader throws ClassCastException, and every instance found is loaded even
        // when the lookup then fails because there are several.
        val serviceLoader = ServiceLoader.load(ScreenListener::class.java, ScreenListener::class.java.classLoader)
        val list: MutableList<Any> = ArrayList()
        val iterator = serviceLoader.iterator()
        while (iterator.hasNext()) {
            val nextElement = iterator.next()
            (nextElement as Loader).load(appContext)
            list.add(nextElement)
        }
        // Zero implementations give null, one gives that instance, and two or more throw.
        var atMostOne = true
        if (list.size > 1) {
            atMostOne = false
        }
        if (!atMostOne) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '" + ScreenListener::class.java.name + "'")
        } else {
            return list.singleOrNull() as ScreenListener?
        }
    }

    /**
     * The same lookup as loadAdService, for IntentHandler; it runs only through viewerLazy.
     */
    private fun loadViewerService(): IntentHandler? {
        val appContext = appContext
        if (appContext == null) {
            throw IllegalStateException("Required value was null.")
        }
        val serviceLoader = ServiceLoader.load(IntentHandler::class.java, IntentHandler::class.java.classLoader)
        val list: MutableList<Any> = ArrayList()
        val iterator = serviceLoader.iterator()
        while (iterator.hasNext()) {
            val nextElement = iterator.next()
            (nextElement as Loader).load(appContext)
            list.add(nextElement)
        }
        var atMostOne = true
        if (list.size > 1) {
            atMostOne = false
        }
        if (!atMostOne) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '" + IntentHandler::class.java.name + "'")
        } else {
            return list.singleOrNull() as IntentHandler?
        }
    }

    /**
     * The same lookup for ScreenCallback; it runs on every read of rtbService.
     */
    private fun loadRendererService(): ScreenCallback? {
        val appContext = appContext
        if (appContext == null) {
            throw IllegalStateException("Required value was null.")
        }
        val serviceLoader = ServiceLoader.load(ScreenCallback::class.java, ScreenCallback::class.java.classLoader)
        val list: MutableList<Any> = ArrayList()
        val iterator = serviceLoader.iterator()
        while (iterator.hasNext()) {
            val nextElement = iterator.next()
            (nextElement as Loader).load(appContext)
            list.add(nextElement)
        }
        var atMostOne = true
        if (list.size > 1) {
            atMostOne = false
        }
        if (!atMostOne) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '" + ScreenCallback::class.java.name + "'")
        } else {
            return list.singleOrNull() as ScreenCallback?
        }
    }
}
