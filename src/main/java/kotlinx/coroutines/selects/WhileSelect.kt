/*
 * Builds a fresh select and runs it, repeating until the chosen clause returns false.
 */
package kotlinx.coroutines.selects

import kotlin.coroutines.coroutineContext

public suspend inline fun whileSelect(crossinline builder: SelectBuilder<Boolean>.() -> Unit) {
    do {
        val select = SelectImplementation<Boolean>(coroutineContext)
        builder.invoke(select)
    } while (select.doSelect())
}
