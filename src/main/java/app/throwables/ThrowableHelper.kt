/*
 * Open helper whose addSuppressed goes through a Throwable method found by reflection once, when
 * the nested object is first used.
 */
package app.throwables

import java.lang.reflect.Method
import kotlin.random.Random

open class ThrowableHelper {

    open fun getRandom(): Random =
        kotlin.random.b_2()

    open fun getTimeSource(): kotlin.time.b_2 =
        throw NullPointerException()

    open fun addSuppressed(
        cause: Throwable,
        exception: Throwable,
    ) {
        // When no matching method was found the ?. skips the invoke and nothing is recorded.
        SuppressedMethodsImpl
            .addSuppressedMethod
            ?.invoke(cause, exception)
    }

    // Looked up reflectively so that older runtimes without these methods still work.
    object SuppressedMethodsImpl {

        val addSuppressedMethod: Method?

        val getSuppressedMethod: Method?

        init {
            // getMethods lists public methods including inherited ones; addSuppressed must take
            // exactly one Throwable, while getSuppressed is matched by name alone.
            val methods = Throwable::class.java.getMethods()
            addSuppressedMethod = methods.find { method ->
                method.name == "addSuppressed" &&
                        method.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = methods.find { method ->
                method.name == "getSuppressed"
            }
        }
    }
}
