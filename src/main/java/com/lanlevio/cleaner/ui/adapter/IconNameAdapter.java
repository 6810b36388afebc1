/*
 * Binds a list of ResourceItem entries to rows, taking both the icon and the name from resource
 * ids stored on each item. Rows hold no state of their own, and the list is supplied by the
 * caller.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.ResourceItem;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;

import java.util.List;

public class IconNameAdapter extends BaseItemAdapter<ResourceItem> {
    public IconNameAdapter(Context context, int holderLayoutId, List<ResourceItem> dataList) {
        super(context, holderLayoutId, dataList);
    }

    @Override
    public void bindItem(AdapterViewHolder viewHolder, ResourceItem item) {
        viewHolder.setImageResource2(R.id.iv_icon, item.iconRes);
        viewHolder.setTextRes(R.id.tv_name, item.nameRes);
    }
}
