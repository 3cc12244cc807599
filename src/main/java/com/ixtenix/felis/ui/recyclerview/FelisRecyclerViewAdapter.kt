/*
 * Adapter that shows a list of BindableItem rows of mixed kinds. getItemViewType records each
 * item's factory under its view type the first time that type is seen. RecyclerView then passes
 * that type to onCreateViewHolder, which looks the factory up, and onBindViewHolder lets the item
 * fill the holder.
 */
package com.ixtenix.felis.ui.recyclerview

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@Suppress("UNCHECKED_CAST")
@StabilityInferred(parameters = 0)
class FelisRecyclerViewAdapter(private val items: ArrayList<BindableItem<*>> = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled lazily from getItemViewType; the first item seen of a type supplies the factory for
     * all holders of that type.
     */
    private val factories = HashMap<Int, BindableItem.ViewHolderFactory<out RecyclerView.ViewHolder>>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        if (!factories.containsKey(item.getViewType())) {
            factories[item.getViewType()] = item.getFactory()
        }
        return item.getViewType()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        item.bind(viewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val factory = factories[viewType]
        if (factory != null) {
            return factory.create(parent)
        }
        // Reached if onCreateViewHolder runs for a type never passed through getItemViewType.
        throw IllegalStateException("Can not find factory for view type: '$viewType'")
    }
}
