/*
 * Chooses where a fling snaps using only the horizontal velocity. A velocity above 400 goes to the
 * last visible item, any value below 400, negative ones included, goes to the first visible item,
 * and exactly 400 keeps the current snap view.
 */
package com.ixtenix.felis.ixbenia.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapHelperOneByOne extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        // With no view to snap to there is no target, so the fling gets no snap position.
        View currentView = findSnapView(layoutManager);

        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        // Partly visible items count here, so the target can be an item only partly on screen;
        // with items 3 to 5 visible and a velocity of 1200 the target is 5.
        int firstVisibleChild = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleChild = linearLayoutManager.findLastVisibleItemPosition();

        int currentPosition = layoutManager.getPosition(currentView);

        int targetPosition = RecyclerView.NO_POSITION;
        if (velocityX > 400) {
            targetPosition = lastVisibleChild;
        } else if (velocityX < 400) {
            targetPosition = firstVisibleChild;
        } else {
            targetPosition = currentPosition;
        }

        if (targetPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;

        } else {
            return targetPosition;
        }
    }
}
