/*
 * Base holder typed by a ViewBinding; the protected constructor means only subclasses create
 * instances.
 */
package com.ixtenix.felis.ui.recyclerview

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

@StabilityInferred(parameters = 1)
open class BindingViewHolder<T : ViewBinding> protected constructor(view: View) : RecyclerView.ViewHolder(view)
