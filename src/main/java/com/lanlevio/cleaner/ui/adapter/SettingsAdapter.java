/*
 * Binds settings rows from ResourceItem resource ids. The title is always set, the icon and
 * subtitle only when their ids are not negative, and every row gets the same fixed arrow image.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.ResourceItem;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;

import java.util.List;

public class SettingsAdapter extends BaseItemAdapter<ResourceItem> {

    public SettingsAdapter(Context context, List<ResourceItem> items) {
        super(context, R.layout.item_settings2, items);
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, ResourceItem item) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        // A negative id means no icon, so the view is hidden with GONE, takes no space and loads
        // no resource.
        if (item.iconRes < 0) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setImageResource(item.iconRes);
            ivIcon.setVisibility(View.VISIBLE);
        }

        holder.setTextRes(R.id.tv_title, item.nameRes);
        TextView tvSubtitle = (TextView) holder.getView(R.id.tv_subtitle);
        // The subtitle follows the same rule: a negative id hides it, otherwise its text is loaded
        // from the string resource id.
        if (item.descRes < 0) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setText(item.descRes);
            tvSubtitle.setVisibility(View.VISIBLE);
        }

        holder.setImageResource2(R.id.iv_switch, R.drawable.ic_wechatclean_list_readmore);
    }
}
