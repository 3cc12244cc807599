/*
 * Provides the shared base for the game wall's list holders. It keeps the data items bound to a
 * row and can collapse or restore the row's space in the RecyclerView. Subclasses fill the item
 * list through setItems or setSingleItem.
 */
package com.ixtenix.felis.ixbenia.adapter.viewmodel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.felis.ixbenia.data.GWBaseData;

import java.util.ArrayList;
import java.util.List;

public abstract class GWItemsHolder extends RecyclerView.ViewHolder {

    /**
     * Null until setItems or setSingleItem is called; the list passed in is kept as given.
     */
    public List<GWBaseData> items;

    public GWItemsHolder(@NonNull View itemView) {
        super(itemView);
    }

    public List<GWBaseData> getItems() {
        return items;
    }

    /**
     * Wraps the single item in a new mutable list, so later changes to that list do not touch any
     * list the caller holds.
     */
    public void setSingleItem(GWBaseData item) {
        List<GWBaseData> items = new ArrayList<>();
        items.add(item);
        setItems(items);
    }

    public void setItems(List<GWBaseData> items) {
        this.items = items;
    }

    /**
     * When hiding, the row is set GONE and its size is also set to 0 x 0, so it takes no space in
     * the RecyclerView. Showing restores WRAP_CONTENT height and MATCH_PARENT width.
     */
    public void updateVisibility(boolean shouldShow) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (shouldShow) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        // Setting the changed params back on the view requests a new layout, so the size change
        // takes effect.
        itemView.setLayoutParams(params);
    }
}
