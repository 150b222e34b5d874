package com.zalmebex.classes;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds a fixed vertical space, in pixels, below every row of a RecyclerView except the last, so
 * the space only falls between rows.
 */
public class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public VerticalSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position != state.getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
