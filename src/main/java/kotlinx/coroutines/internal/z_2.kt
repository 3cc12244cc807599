package kotlinx.coroutines.internal

import java.util.ServiceLoader
import kotlinx.coroutines.u1_2

/**
 * The init block runs before the property initializer for b, so l0_2.f is called before a() loads
 * any factory.
 */
object z_2 {

    init {
        l0_2.f("kotlinx.coroutines.fast.service.loader", true)
    }

    @JvmField
    val b: u1_2 = a()

    /**
     * Lists main dispatcher factories using [java.util.ServiceLoader]
     * and loads the dispatcher listed with the highest priority.
     */
    fun a(): u1_2 {
        return try {
            val factories = ServiceLoader.load(
                MainDispatcherFactory::class.java,
                MainDispatcherFactory::class.java.classLoader
            ).iterator().asSequence().toList()
            // The factory with the highest a() wins; an empty list gives null and falls back to
            // a0_2.b().
            factories.maxByOrNull { it.a() }?.let { a0_2.e(it, factories) }
                ?: a0_2.b()
        } catch (e: Throwable) {
            a0_2.b(e)
        }
    }
}
