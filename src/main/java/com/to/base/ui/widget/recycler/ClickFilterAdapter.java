/*
 * Adds a per-row gate in front of the base adapter's tap handling: canClick decides from the row's
 * position and item whether the listeners run.
 */
package com.to.base.ui.widget.recycler;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class ClickFilterAdapter<T> extends BaseRecyclerAdapter<T> {

    public ClickFilterAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }

    /**
     * 是否可以点击
     */
    public boolean canClick(int position, T t) {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A refused tap skips the listeners but is still reported to click tracking below.
        if (canClick((Integer) v.getTag(), data.get((Integer) v.getTag()))) {
            super.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
