/*
 * Reports analytics impressions for icon rows as they become fully visible while scrolling.
 * onScrolled takes the completely visible position range from the layout manager and, for each
 * position not seen before, passes the items of its GWItemsHolder to reportImpressions, which
 * tracks one analytics event per item and queues offer items to the configured impression URL.
 */
package com.ixtenix.felis.ixbenia.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.felis.core.FelisComponentHolder;
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.adapter.viewmodel.GWItemsHolder;
import com.ixtenix.felis.ixbenia.data.GWBaseData;
import com.ixtenix.felis.ixbenia.data.GWOfferData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.quatatix.IxbeniaImpressionEvent;

import ixbenia.ImpressionTracker2;

public class ImpressionTracker extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;
    /**
     * Positions are added and never removed, so each position is handled at most once for the
     * tracker's lifetime.
     */
    public Set<Integer> trackedPositions = new HashSet<>();
    public IxbeNiaConfig config;
    public ImpressionTracker2 impressionRecorder;

    public ImpressionTracker(LinearLayoutManager layoutManager, IxbeNiaConfig config) {
        this.layoutManager = layoutManager;
        this.config = config;
        this.impressionRecorder = new ImpressionTracker2();
    }

    /**
     * Items are reported in list order; the first item with a null name ends the call, so the
     * items after it are not reported. Only CP items go to the impression recorder, cast to
     * GWOfferData.
     */
    public final void reportImpressions(List<GWBaseData> items) {
        if (items == null) return;
        for (GWBaseData item : items) {
            if (item.getName() == null) {
                return;
            }
            FelisComponentHolder.INSTANCE.getAnalytics().track(
                    new IxbeniaImpressionEvent(item.getUnitTypeStr(),
                            item.getAppId(),
                            item.getRowIdx(),
                            item.getColIdx(),
                            item.prepareItemConf(),
                            item.prepareItemConf()));
            if (item.getType() == GWBaseData.ItemType.CP) {
                impressionRecorder.queueImpression(config.getImpressionUrl(), (GWOfferData) item);
            }
        }

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstVisibleProductPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleProductPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        // each fully visible position is reported only once
        for (int position = firstVisibleProductPosition; position <= lastVisibleProductPosition; position++) {
            // The layout manager returns NO_POSITION when nothing is fully visible, which makes
            // the range -1 to -1, and this check skips it.
            if (position != RecyclerView.NO_POSITION && !trackedPositions.contains(position)) {
                // Marked before the holder lookup, so a position whose holder is not found or is
                // not a GWItemsHolder is never reported on later scrolls.
                trackedPositions.add(position);

                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);

                if (holder instanceof GWItemsHolder) {

                    List<GWBaseData> gwBaseData = ((GWItemsHolder) holder).getItems();
                    if (gwBaseData != null) {
                        reportImpressions(gwBaseData);

                    }
                }
            }
        }
    }
}
