/*
 * Singleton front for the one ChangeableIcon plugin: the holder's own load does nothing, and
 * applyIcon forwards to an implementation found through ServiceLoader on first use.
 */
package app.icon2

import android.content.Context
import java.util.ServiceLoader

internal object ChangeableIconHolder : ChangeableIcon {

    /**
     * Resolved once under Kotlin's default synchronized lazy; if discovery throws, nothing is
     * stored and the next access retries it.
     */
    val implementation: ChangeableIcon by lazy {
        val iterator = ServiceLoader.load(ChangeableIcon::class.java, ChangeableIcon::class.java.classLoader).iterator()
        val implementations = ArrayList<ChangeableIcon>()
        while (iterator.hasNext()) {
            val icon = iterator.next()
            icon.load(Unit)
            implementations.add(icon)
        }
        if (implementations.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '" +
                    ChangeableIcon::class.java.name + "'"
            )
        }
        // Zero implementations fail here with IllegalArgumentException; more than one already
        // failed above with IllegalStateException.
        requireNotNull(implementations.singleOrNull()) { "Changeable icon implementation is not included in build" }
    }

    override fun load(arg: Unit) {}

    override fun applyIcon(context: Context, isSupported: Boolean) {
        implementation.applyIcon(context, isSupported)
    }
}
