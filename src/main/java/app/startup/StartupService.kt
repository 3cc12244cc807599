package app.startup

/**
 * The work the engine starts through MainActivity.launchInAppReview, registered for ServiceLoader
 * and found by service.ServiceLocator.
 */
interface StartupService {
    fun initialize()
}
