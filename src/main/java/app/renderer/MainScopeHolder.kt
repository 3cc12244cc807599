package app.renderer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The main-thread scope the renderers' views and controllers launch their UI work in.
 */
object MainScopeHolder {
    @JvmStatic
    val scope: CoroutineScope = MainScope()

    @JvmStatic
    fun mainScope(): CoroutineScope = scope
}
