package app.android.dispatch

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Thread.getUncaughtExceptionPreHandler looked up once by reflection; null if missing or not public static.
private val preHandler: Method? by lazy {
    try {
        // It must be public and static so invoke(null) works without a Thread instance.
        Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").takeIf {
            Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers)
        }
    } catch (e: Throwable) {
        // Any reflection failure leaves this null, which turns the handler into a no-op.
        null
    }
}

/**
 * On API 26 and 27, passes coroutine exceptions to the platform's uncaught exception pre-handler.
 */
internal class AndroidUncaughtExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // On other API levels this handler does nothing. If no pre-handler is set, the cast yields
        // null and nothing is called.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1) {
            (preHandler?.invoke(null) as? Thread.UncaughtExceptionHandler)?.uncaughtException(Thread.currentThread(), exception)
        }
    }

}
