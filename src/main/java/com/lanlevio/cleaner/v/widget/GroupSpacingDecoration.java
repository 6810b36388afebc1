/*
 * Reserves an 8dp gap above each group header row of a grouped list whose adapter is an
 * AppRubbishAdapter. Rows are classified through the adapter's view type, so the list must use
 * that adapter or the casts in the helpers fail. onDraw adds no drawing beyond the base call.
 */
package com.lanlevio.cleaner.v.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.lanlevio.cleaner.ui.adapter.AppRubbishAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.lib.common.utils.DisplayUtils;

import java.util.List;

public class GroupSpacingDecoration extends RecyclerView.ItemDecoration {
    private List<RubbishCategory> items;
    private Paint whitePaint;
    private Paint translucentPaint;
    private Paint grayPaint;

    private int topSpacing = DisplayUtils.dpToPx(12.0F);
    private int headerSpacing = DisplayUtils.dpToPx(24.0F);

    public GroupSpacingDecoration(List<RubbishCategory> items) {
        this.items = items;
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        translucentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        whitePaint.setColor(0xffffffff);
        translucentPaint.setColor(0xE6FFFFFF);
        grayPaint.setColor(0xFFB9C6D4);
    }

    /**
     * A header row is one whose view type equals GroupedRecyclerViewAdapter.TYPE_HEADER.
     */
    private boolean isGroupHeader(RecyclerView parent, int position) {
        // The cast requires the parent's adapter to be an AppRubbishAdapter; any other adapter
        // throws ClassCastException here.
        AppRubbishAdapter adapter = (AppRubbishAdapter) parent.getAdapter();
        int itemType = adapter.getItemViewType(position);
        return itemType == GroupedRecyclerViewAdapter.TYPE_HEADER;
    }

    /**
     * Returns whatever the adapter's own isGroupHeader reports for the position; it does not
     * compare view types as the neighbouring helpers do.
     */
    private boolean isLastInGroup(RecyclerView parent, int position) {
        AppRubbishAdapter adapter = (AppRubbishAdapter) parent.getAdapter();
        return adapter.isGroupHeader(position);
    }

    /**
     * A footer row is one whose view type equals GroupedRecyclerViewAdapter.TYPE_FOOTER.
     */
    private boolean isGroupFooter(RecyclerView parent, int position) {
        AppRubbishAdapter adapter = (AppRubbishAdapter) parent.getAdapter();
        int itemType = adapter.getItemViewType(position);
        return itemType == GroupedRecyclerViewAdapter.TYPE_FOOTER;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The position comes from the adapter, so the header test follows the adapter's current
        // grouping rather than the child's index on screen.
        int childPosition = parent.getChildAdapterPosition(view);
        if (isGroupHeader(parent, childPosition)) {
            // RecyclerView clears outRect before calling this, so non-header rows keep zero
            // offsets on every side.
            outRect.top = DisplayUtils.dpToPx(8.0F);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
    }
}
