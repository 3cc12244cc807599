/*
 * Finds at most one implementation of each of three service interfaces through ServiceLoader,
 * calls load on each with the application context, and forwards every dispatched intent to those
 * found. Each service is resolved lazily on first access, so appContext must already be set:
 * initPrimary, initSecondary and dispatch set it, while getPrimaryService, getSecondaryService or
 * getTertiaryService called first fail in checkNotNull. A missing implementation yields null and
 * is skipped; more than one throws IllegalStateException.
 */
package services2

import android.content.Context
import android.content.Intent
import callback.Loader
import java.util.ServiceLoader

/**
 * Loads at most one implementation of each service type via [ServiceLoader] and
 * forwards intents to them.
 */
internal object ServiceRegistry {

    /**
     * Set only while still null, so the first context passed in wins and later ones are ignored.
     */
    private var appContext: Context? = null
    /**
     * Holds a copy of the most recent non-null intent; a null intent leaves it unchanged.
     */
    private var lastIntent: Intent? = null

    /**
     * If loading throws, the lazy value stays unset and the next access retries; a null result,
     * meaning no implementation, is kept for good.
     */
    private val primaryServiceValue by lazy {
        loadPrimaryService()
    }

    private fun loadPrimaryService(): LifecycleService? {
        val context = checkNotNull(appContext)
        val clazz = LifecycleService::class.java

        val iterator = ServiceLoader.load(clazz, clazz.classLoader).iterator()
        val all = ArrayList<Loader<Context>>()
        while (iterator.hasNext()) {
            // Every implementation gets load(context) before the count check, so with two found
            // both are loaded and then the error is thrown.
            val service = iterator.next() as Loader<Context>
            service.load(context)
            all.add(service)
        }
        if (all.size > 1) {
            error("Multiple implementations available when expecting only one for: '${clazz.name}'")
        }
        return all.firstOrNull() as LifecycleService?
    }

    private val secondaryServiceValue by lazy {
        loadSecondaryService()
    }

    private fun loadSecondaryService(): NotificationService? {
        val context = checkNotNull(appContext)
        val clazz = NotificationService::class.java

        val iterator = ServiceLoader.load(clazz, clazz.classLoader).iterator()
        val all = ArrayList<Loader<Context>>()
        while (iterator.hasNext()) {
            val service = iterator.next() as Loader<Context>
            service.load(context)
            all.add(service)
        }
        if (all.size > 1) {
            error("Multiple implementations available when expecting only one for: '${clazz.name}'")
        }
        return all.firstOrNull() as NotificationService?
    }

    private val tertiaryServiceValue by lazy {
        loadTertiaryService()
    }

    private fun loadTertiaryService(): IntentService? {
        val context = checkNotNull(appContext)
        val clazz = IntentService::class.java

        val iterator = ServiceLoader.load(clazz, clazz.classLoader).iterator()
        val all = ArrayList<Loader<Context>>()
        while (iterator.hasNext()) {
            val service = iterator.next() as Loader<Context>
            service.load(context)
            all.add(service)
        }
        if (all.size > 1) {
            error("Multiple implementations available when expecting only one for: '${clazz.name}'")
        }
        return all.firstOrNull() as IntentService?
    }

    /**
     * The first call runs discovery, so appContext must already be set.
     */
    fun getPrimaryService() = primaryServiceValue

    fun initPrimary(context: Context): LifecycleService? {
        // Storing the application context avoids keeping a reference to an activity passed in.
        if (appContext == null) {
            appContext = context.applicationContext
        }
        return getPrimaryService()
    }

    fun getSecondaryService() = secondaryServiceValue

    fun initSecondary(context: Context): NotificationService? {
        if (appContext == null) {
            appContext = context.applicationContext
        }
        return getSecondaryService()
    }

    fun getTertiaryService() = tertiaryServiceValue

    fun dispatch(context: Context, intent: Intent?) {

        if (appContext == null) {
            appContext = context.applicationContext
        }

        if (intent != null) {
            lastIntent = Intent(intent) // copy
        }

        // Services receive the intent in this order, a null intent included, and the first
        // dispatch runs discovery for all three.
        getPrimaryService()?.handleIntent(intent)

        getSecondaryService()?.handleIntent(intent)

        getTertiaryService()?.handleIntent(intent)
    }
}
