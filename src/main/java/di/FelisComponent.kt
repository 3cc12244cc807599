package di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Process-wide coroutine scope, for work that must outlive an activity's lifecycleScope, and the
 * dispatcher for blocking work such as preparing media.
 */
class FelisComponent private constructor() {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    companion object {
        val instance: FelisComponent by lazy { FelisComponent() }
    }
}
