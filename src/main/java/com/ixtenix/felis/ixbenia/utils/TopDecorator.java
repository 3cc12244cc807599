package com.ixtenix.felis.ixbenia.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TopDecorator extends RecyclerView.ItemDecoration {
    public final int topOffset;

    public TopDecorator(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos = parent.getChildAdapterPosition(view);
        // Without an adapter position the view gets no offsets.
        if (pos == RecyclerView.NO_POSITION) {
            // view has no adapter position
            return;
        }

        // The first item gets the offset as its top margin, and its other sides stay zero. For
        // example, topOffset 48 puts 48 px above it.
        if (pos == 0) {
            outRect.top = topOffset;
        } else {
            // Every other item gets margins equal to its own padding on each side.
            outRect.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
