/*
 * Enabled or disabled singletons, so a `when` over them is exhaustive.
 */
package app.ads4

sealed class ZenmeViaState {
    object Disabled : ZenmeViaState()

    object Enabled : ZenmeViaState()
}
