/*
 * Creates view models by building a component on each create call and taking the view model from
 * it. modelClass is ignored, so the unchecked cast holds only when callers ask for the VM type.
 */
package lanvitec.install

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory<C : Any, VM : ViewModel>(
    private val componentProvider: () -> C,
    private val getter: (C) -> VM,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = componentProvider()
        @Suppress("UNCHECKED_CAST")
        return getter(component) as T
    }
}
