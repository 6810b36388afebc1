/*
 * Binds FeedItem entries to item_main_nodes rows: an icon chosen by item.id, a title, a subtitle,
 * a divider hidden on the last row, and an action label. The label's text, background, text colour
 * and progress overlay all derive from item.status. The status codes handled are 101 for
 * installed, 100 for downloaded, -1 and -99 for normal, and 0 to 99 for a progress percentage.
 * updateItemState refreshes a single row after a caller changes an item's status.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.lanlevio.cleaner.R;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.utils.LogUtils;

import continue_.strictfp_.strictfp_.config.transient_.FeedItem;

import java.util.List;

public class MainNodesAdapter extends BaseItemAdapter<FeedItem> {

    /**
     * These are the ids the icon switch recognises; TYPE_WIFI and any unknown id both fall through
     * to the wifi icon.
     */
    public final static int TYPE_WIFI = 1001;
    public final static int TYPE_BIG_FONT = 1002;
    public final static int TYPE_CAMERA = 1003;
    public final static int TYPE_WEATHER = 1004;

    public MainNodesAdapter(Context context, List<FeedItem> list) {
        super(context, R.layout.item_main_nodes, list);
    }

    private boolean isLastItem(FeedItem item) {
        // Compares by id rather than by reference. It is only reached from convert, so items is
        // not empty here.
        return items.get(items.size() - 1).id == item.id;
    }

    @DrawableRes
    public static int getIcon(FeedItem item) {
        switch (item.id) {
            case TYPE_BIG_FONT:
                return R.drawable.ic_home_recommend_bigfont;
            case TYPE_CAMERA:
                return R.drawable.ic_home_recommend_camera;
            case TYPE_WEATHER:
                return R.drawable.ic_home_recommand_weathcer;
        }
        return R.drawable.ic_home_recommend_wifi;
    }

    /**
     * Progress statuses from 0 to 99 and any unlisted code get empty text; the progress overlay
     * shows the percentage instead.
     */
    private String getActionText(FeedItem item) {
        switch (item.status) {
            case 101:
                return context.getString(R.string.main_nodes_action_installed);
            case 100:
                return context.getString(R.string.main_nodes_action_downloaded);
            case -1:
            case -99:
                return context.getString(R.string.main_nodes_action_normal);
        }
        return "";
    }

    @Override
    public void convert(AdapterViewHolder holder, FeedItem item) {
        holder.setImageResource2(R.id.iv_icon, getIcon(item));
        holder.setText2(R.id.tv_title, item.title);
        holder.setText2(R.id.tv_desc, item.subtitle);
        holder.getView(R.id.v_divider).setVisibility(isLastItem(item) ? View.INVISIBLE : View.VISIBLE);
        TextView actionTv = (TextView) holder.getView(R.id.tv_action);
        actionTv.setText(getActionText(item));
        updateActionStyle(actionTv, item, holder);
    }

    private void updateActionStyle(TextView actionTv, FeedItem item, AdapterViewHolder holder) {
        // default shares the normal background, so progress statuses use it too.
        switch (item.status) {
            case 101:
                actionTv.setBackgroundResource(R.drawable.action_main_nodes_installed);
                break;
            case 100:
                actionTv.setBackgroundResource(R.drawable.action_main_nodes_downloaded);
                break;
            case -1:
            case -99:
            default:
                actionTv.setBackgroundResource(R.drawable.action_main_nodes_normal);
                break;
        }

        // White text is used for status 0 and above, which covers progress, downloaded and
        // installed; -1 and -99 use main_node_action2.
        if (item.status > -1) {
            actionTv.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            actionTv.setTextColor(ContextCompat.getColor(context, R.color.main_node_action2));
        }

        ViewGroup progressVg = (ViewGroup) holder.getView(R.id.rcl_progress);
        View progressV = holder.getView(R.id.v_progress);
        TextView progressTv = (TextView) holder.getView(R.id.tv_progress);
        LogUtils.debug("test_nodes", "更新状态", item.status);
        // a status from 0 to 99 is the progress in percent
        if (item.status <= -1 || item.status >= 100) {
            progressVg.setVisibility(View.GONE);
        } else {
            progressVg.setVisibility(View.VISIBLE);
            progressTv.setText(item.status + "%");
            // Worked example: status 40 gives progress 0.4, and with a maxWidth of 200 px the bar
            // is 80 px wide. Status 0 hides the bar with INVISIBLE but still shows the text "0%".
            float progress = item.status / 100f;
            progressV.setVisibility(progress > 0 ? View.VISIBLE : View.INVISIBLE);
            int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.main_nodes_action_width);
            float width = maxWidth * progress;
            // The layout params are changed in place, so requestLayout is needed for the new width
            // to take effect.
            progressV.getLayoutParams().width = (int) width;
            progressV.requestLayout();
        }
    }

    public void updateItemState(FeedItem item) {
        // indexOf matches using FeedItem's equals; an item that is not in the list is silently
        // ignored.
        int index = items.indexOf(item);
        if (index < 0) {
            return;
        }
        LogUtils.debug("test_nodes", "updateItemState 更新状态", item.status);
        // Passing the item as a payload limits the refresh to this one row instead of the whole
        // list.
        notifyItemChanged(index, item);
    }
}
