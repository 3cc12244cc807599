/*
 * Creates view models by casting whatever initializer returns; initializer must be assigned before
 * create runs, or reading it throws.
 */
package com.ixtenix.felis.ui.ktx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryImpl<T>: ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <V : ViewModel> create(modelClass: Class<V>): V = initializer() as V

    lateinit var initializer: () -> T
}
