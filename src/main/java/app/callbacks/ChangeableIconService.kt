/*
 * Forwards activity callbacks to one ActivityAdsCallback implementation found through
 * ServiceLoader. The implementation is found on first access to delegate, so any lookup error
 * surfaces at the first applyContext call, not at startup.
 */
package app.callbacks

import android.content.Context
import java.util.ServiceLoader

public object ChangeableIconService : ActivityAdsCallback {

    /**
     * Kotlin's default lazy is synchronized, so the lookup and its load calls run once even when
     * threads race.
     */
    private val lazyImpl = lazy(
        initializer = this::loadImplementation,
    )

    val delegate: ActivityAdsCallback
        get() = lazyImpl.value

    private fun loadImplementation(): ActivityAdsCallback {
        val source = Unit
        return ServiceLoader.load(
            ActivityAdsCallback::class.java,
            ActivityAdsCallback::class.java.classLoader
        ).run {
            // Calls load(Unit) on each implementation as it is found, before the count check.
            val loaders = iterator().asSequence().map { loader ->
                loader.load(source)
                loader
            }.toList()
            if (loaders.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${ActivityAdsCallback::class.java.name}'"
                )
            }
            // Unlike LanviTecProvider, a missing implementation is an error here: requireNotNull
            // throws IllegalArgumentException.
            requireNotNull(loaders.firstOrNull()) {
                "Changeable icon implementation is not included in build"
            }
        }
    }

    /**
     * This object's own load does nothing; only the found delegate gets load(Unit).
     */
    override fun load(data: Any?) {}

    override fun applyContext(context: Context, enabled: Boolean) {
        delegate.applyContext(context, enabled)
    }
}
