/*
 * Adds gaps between the items of a grid or vertical list and, for grids, draws short strokes
 * centered on the cell edges that face those gaps. getItemOffsets reserves spacing pixels to the
 * left of every cell outside the first column and above every cell outside the first row, or above
 * every list item after the first. onDraw repeats the same column and row tests on each attached
 * grid cell and draws a vertical stroke on its left edge and a horizontal stroke on its top edge.
 * The column is taken as position % spanCount, so each item is assumed to fill exactly one span.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.utils.DisplayUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int lineColor = 0x80B9C6D4;
    private int verticalLineLength = DisplayUtils.dpToPx(40.0F);
    private int horizontalLineLength = DisplayUtils.dpToPx(100.0F);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridDividerDecoration(int spacing) {
        this.spacing = spacing;
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = manager.getSpanCount();
            // Example with spanCount 3: position 4 gives 4 % 3 = 1, so it gets the left gap;
            // position 3 gives 0 and starts its row flush left.
            if (position % spanCount > 0) {
                outRect.left = spacing;
            }
            // Positions 0 to spanCount-1 form the first row and get no top gap.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (position > 0) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // The adapter must be set, and positions with no attached view are skipped, so strokes are
        // drawn only for attached items.
        int childCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getLayoutManager().findViewByPosition(i);
            if (view == null) {
                continue;
            }
            int top = view.getTop();
            int left = view.getLeft();
            int right = view.getRight();
            int bottom = view.getBottom();
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
                int spanCount = manager.getSpanCount();
                if (i % spanCount > 0) {
                    // Centers the stroke vertically: for top 0, bottom 120 and length 40, startY =
                    // (120 - 0 - 40) / 2 + 0 = 40, so the stroke runs from 40 to 80. A cell
                    // shorter than the length gets a stroke that reaches past its top and bottom
                    // edges.
                    int startY = (bottom - top - verticalLineLength) / 2 + top;
                    canvas.drawLine(left, startY, left, startY + verticalLineLength, linePaint);
                }
                // i + 1 > spanCount is the same test as position >= spanCount in getItemOffsets,
                // so horizontal strokes appear only on cells that were given a top gap.
                if (i + 1 > spanCount) {
                    int startX = left + (right - left - horizontalLineLength) / 2;
                    canvas.drawLine(startX, top, startX + horizontalLineLength, top, linePaint);
                }
            }
        }
    }
}
