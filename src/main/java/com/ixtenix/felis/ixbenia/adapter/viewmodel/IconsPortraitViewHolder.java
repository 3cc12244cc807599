/*
 * Lays out a portrait icon row by adding every icon view straight to the holder's root view, which
 * must be a ViewGroup. The order follows the calls, and index and maxIcons are ignored. clearItems
 * removes all children of that same root.
 */
package com.ixtenix.felis.ixbenia.adapter.viewmodel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;

import layout.GameWallListener;
import app.evvenia.RewardTimerController;

import ixbenia.ImpressionTracker2;

public class IconsPortraitViewHolder extends IconsViewHolder {

    public IconsPortraitViewHolder(@NonNull View itemView,
                                   IxbeNiaConfig config,
                                   ImpressionTracker2 clickUrlBuilder,
                                   GameWallListener promoTracker,
                                   RewardTimerController itemActionHandler) {
        super(itemView, config, clickUrlBuilder, promoTracker, itemActionHandler);
    }

    @Override
    public void clearItems() {
        ((ViewGroup) itemView).removeAllViews();
    }

    /**
     * The parameter itemView shadows the holder's field, so this.itemView is needed to reach the
     * row container.
     */
    @Override
    public View addItemView(View itemView, int index, int maxIcons) {
        ((ViewGroup) this.itemView).addView(itemView);

        return itemView;
    }
}
