/*
 * Footer or header adapter for Paging load states that shows one inflated loading indicator row
 * while a load runs. Paging calls onCreateViewHolder, where the optional background is applied
 * once, then onBindViewHolder on each state change.
 */
package com.ixtenix.felis.ui.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.ui.R

@StabilityInferred(parameters = 1)
class FelisLoadStateAdapter(@DrawableRes val backgroundRes: Int? = null) : LoadStateAdapter<FelisLoadStateAdapter.LoadStateViewHolder>() {

    class LoadStateViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(loadState: LoadState) {
           // Only Loading shows the row; NotLoading and Error both hide it, so errors get no
           // visible row here.
           view.visibility = if (loadState == LoadState.Loading) View.VISIBLE else View.GONE
        }
    }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ui_item_loading_indicator, parent, false)
        // With null the layout's own background is kept.
        backgroundRes?.let { view.setBackgroundResource(it) }

        return LoadStateViewHolder(view)
    }
}
