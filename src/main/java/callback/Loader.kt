/*
 * Declares a one-method callback that loads from a single argument of a generic type and returns
 * nothing.
 */
package callback

interface Loader<TArg> {
    fun load(arg: TArg)
}
