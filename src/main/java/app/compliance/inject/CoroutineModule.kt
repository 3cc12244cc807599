/*
 * Supplies the dispatchers and the coroutine scope for the code here.
 */
package app.compliance.inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

interface CoroutineModule {

    companion object {
        @JvmStatic
        fun getMainDispatcher(): CoroutineDispatcher {
            return Dispatchers.Main
        }

        @JvmStatic
        fun getIoDispatcher(): CoroutineDispatcher {
            // At most four tasks from this dispatcher run on the IO pool at once.
            return Dispatchers.IO.limitedParallelism(4)
        }

        @JvmStatic
        fun getDefaultDispatcher(): CoroutineDispatcher {
            // At most two tasks from this dispatcher run on the Default pool at once.
            return Dispatchers.Default.limitedParallelism(2)
        }

        // The scope always uses the immediate main dispatcher; the argument is not used.
        @JvmStatic
        fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope {
            // Because of SupervisorJob, a failing child does not cancel the scope or its other
            // children.
            return CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
        }
    }
}
