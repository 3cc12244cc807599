/*
 * Reads the scope from the shared inventory holder, so it throws if getOrCreate has never run.
 */
package app.inventory

import kotlinx.coroutines.CoroutineScope

object ScopeProvider {

    val scope: CoroutineScope
        get() = InventoryComponents.factory.instance.scope
}
