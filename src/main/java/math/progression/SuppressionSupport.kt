/*
 * Reaches Throwable.addSuppressed and getSuppressed through reflection, looking the methods up
 * once in Reflection. When a method is missing, adding does nothing and reading yields an empty
 * list. Subclasses supply timeSource and may override each helper.
 */
package math.progression

import java.lang.reflect.Method
import kotlin.random.Random

internal abstract class SuppressionSupport {
    abstract val timeSource: kotlin.time.b_2

    open fun addSuppressedSafe(cause: Throwable, exception: Throwable) {
        Reflection.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getSuppressedSafe(exception: Throwable): List<Throwable> {
        val suppressed =
            Reflection.getSuppressedMethod?.invoke(
                exception,
            )
        if (suppressed != null) {
            return (suppressed as Array<Throwable>).asList()
        }
        return emptyList()
    }

    open fun createRandom(): Random {
        return kotlin.random.b_2()
    }

    object Reflection {
        val addSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull {
                // The name check runs first, so single() only sees addSuppressed overloads, and it
                // throws if one of them has other than one parameter.
                it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
            }

        val getSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull {
                it.name == "getSuppressed"
            }
    }
}
