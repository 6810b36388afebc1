/*
 * Binds each CheckedResourceItem into an item_settings2 row with its icon, its title string and a
 * switch image.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.CheckedResourceItem;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;

import java.util.List;

public class SettingsAdapter2 extends BaseItemAdapter<CheckedResourceItem> {

    public SettingsAdapter2(Context context, List<CheckedResourceItem> dataList) {
        super(context, R.layout.item_settings2, dataList);
    }

    @Override
    public void onBindItem(AdapterViewHolder helper, CheckedResourceItem item) {
        helper.setImageResource2(R.id.iv_icon, item.iconRes);
        helper.setTextRes(R.id.tv_title, item.nameRes);
        // The switch is an image, so its on or off look comes only from item.checked at bind time;
        // a change needs the item updated and the row rebound.
        helper.setImageResource2(R.id.iv_switch, item.checked ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
    }
}
