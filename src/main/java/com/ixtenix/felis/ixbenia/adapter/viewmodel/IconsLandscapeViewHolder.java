/*
 * Lays out a landscape icon row as two horizontal rows. Positions below maxIcons go into the first
 * layout and every later position goes into the second. For example, with maxIcons 4 and six
 * items, indexes 0 to 3 fill the first row and 4 to 5 the second. clearItems empties both rows, so
 * a rebind starts from nothing.
 */
package com.ixtenix.felis.ixbenia.adapter.viewmodel;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.R;

import layout.GameWallListener;
import app.evvenia.RewardTimerController;

import ixbenia.ImpressionTracker2;

public class IconsLandscapeViewHolder extends IconsViewHolder {

    public LinearLayout firstLayout;
    public LinearLayout secondLayout;

    public IconsLandscapeViewHolder(@NonNull View itemView,
                                    IxbeNiaConfig config,
                                    ImpressionTracker2 clickUrlBuilder,
                                    GameWallListener promoTracker,
                                    RewardTimerController itemActionHandler) {
        super(itemView, config, clickUrlBuilder, promoTracker, itemActionHandler);

        firstLayout = itemView.findViewById(R.id.itemLayout1);
        secondLayout = itemView.findViewById(R.id.itemLayout2);
    }

    @Override
    public void clearItems() {
        firstLayout.removeAllViews();
        secondLayout.removeAllViews();
    }

    @Override
    public View addItemView(View itemView, int index, int maxIcons) {
        // The second row has no cap of its own; every index from maxIcons upward is added there.
        if (index < maxIcons) {
            firstLayout.addView(itemView);
        } else {
            secondLayout.addView(itemView);
        }
        return itemView;
    }
}
