/*
 * Base for list rows that each supply their own view holder factory and binding, letting one
 * adapter mix row kinds; the adapter reads the view type and factory, then calls bind.
 */
package com.ixtenix.felis.ui.recyclerview

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 2)
abstract class BindableItem<T : RecyclerView.ViewHolder>  {
    /**
     * Hashed from the runtime class name, so every instance of one subclass reports the same view
     * type.
     */
    private val viewType: Int = javaClass.name.hashCode()
    fun getViewType(): Int = viewType
    abstract fun onBind(viewHolder: T)
    @Suppress("UNCHECKED_CAST")
    fun bind(viewHolder: RecyclerView.ViewHolder) = onBind(viewHolder as T)
    abstract fun getFactory(): ViewHolderFactory<T>

    /**
     * Creates the view holder for an item inside the given parent.
     */
    interface ViewHolderFactory<T> {
        fun create(parent: ViewGroup): T
    }
}
