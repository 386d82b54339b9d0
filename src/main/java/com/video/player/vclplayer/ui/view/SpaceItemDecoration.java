/*
 * Adds spacing around grid items, computed from each item's adapter position and the column it
 * lands in.
 */
package com.video.player.vclplayer.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // With edges, column 0 gets spacing on the left and half on the right, while every other
        // column gets half on the left and spacing on the right. Two columns with spacing 20 give
        // 20|item|10+10|item|20. Every item gets bottom spacing and the first row also gets top
        // spacing.
        if (includeEdge) {
            if(column == 0){//前列表item
                outRect.left = spacing;
                outRect.right = spacing/2;
            }else{
                outRect.left = spacing/2;
                outRect.right = spacing;
            }

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
                outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, spacing is split so the outer sides are 0 and each inner gap equals
            // spacing. spanCount 3 and spacing 12 give col0 0/8, col1 4/4, col2 8/0.
            outRect.left = spacing * column / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
