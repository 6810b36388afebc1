/*
 * Builds the home tool list and binds each card's icon, title, description, divider and action
 * button from MainEntryBean fields. Which cards appear depends on
 * AdConfigManager.isFlowInfoEnabled and on widget pinning support and state at construction time.
 * The public update methods find a card by its title resource id, change its fields and redraw the
 * whole list with notifyDataSetChanged. setWidgetAdded and updateQqDescription can also insert or
 * remove cards. The notification card's state comes from fillNotificationItem, which combines a
 * prefs unlock flag, notification access and a static count on OptNotificationService.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.entry.MainEntryBean;
import com.lanlevio.cleaner.function.widget.AppWidgetHelper;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.SharedPrefs;

import app.ad.config.AdConfigManager;

import java.util.ArrayList;
import java.util.Iterator;

public class ToolListAdapter extends BaseItemAdapter<MainEntryBean> {

    public ToolListAdapter(Context context, int holderLayoutId) {
        super(context, holderLayoutId, createToolItems(context));
    }

    /**
     * Order: widget card (only with flow info enabled, pinning supported and no widget added),
     * then pictures, then notification and monitor (only with flow info enabled), then QQ, network
     * and apps.
     */
    private static ArrayList<MainEntryBean> createToolItems(Context context) {
        ArrayList<MainEntryBean> items = new ArrayList<>();

        // Built up front but added only when the conditions below hold.
        MainEntryBean widgetItem = createWidgetItem(context);

        MainEntryBean qqClean = new MainEntryBean();
        qqClean.iconRes = R.drawable.ic_home_tool_qqclean;
        qqClean.titleRes = R.string.main_qq_cleaner_title;
        qqClean.descString = context.getString(R.string.main_qq_cleaner_desc);
        qqClean.actionString = context.getString(R.string.main_qq_action);
        qqClean.bgColorRes = R.drawable.color_main_tools_action;
        qqClean.bgRes = R.drawable.bg_main_tools_action;

        MainEntryBean picClean = new MainEntryBean();
        picClean.iconRes = R.drawable.ic_home_tool_photocleaning;
        picClean.titleRes = R.string.main_pic_cleaner_title;
        picClean.descString = context.getString(R.string.main_pic_cleaner_desc);
        picClean.actionString = context.getString(R.string.main_pic_action);
        picClean.bgColorRes = R.drawable.color_main_tools_action;
        picClean.bgRes = R.drawable.bg_main_tools_action;

        MainEntryBean netClean = new MainEntryBean();
        netClean.iconRes = R.drawable.ic_home_tool_netspeed;
        netClean.titleRes = R.string.main_network_title;
        netClean.descString = Html.fromHtml(context.getString(R.string.main_network_desc, 50));
        netClean.actionString = context.getString(R.string.main_network_action);
        netClean.bgColorRes = R.drawable.color_main_tools_action;
        netClean.bgRes = R.drawable.bg_main_tools_action;

        MainEntryBean appClean = new MainEntryBean();
        appClean.iconRes = R.drawable.ic_home_tool_apps;
        appClean.titleRes = R.string.main_app_title;
        // updateAppDescription later rebuilds this text from the same string with a new count.
        appClean.descString = Html.fromHtml(context.getString(R.string.main_app_desc, 88));
        appClean.actionString = context.getString(R.string.main_app_action);
        appClean.bgColorRes= R.drawable.color_main_tools_action;
        appClean.bgRes = R.drawable.bg_main_tools_action;

        MainEntryBean notificationClean = new MainEntryBean();
        fillNotificationItem(notificationClean);

        MainEntryBean monitorItem = new MainEntryBean();
        monitorItem.iconRes = R.drawable.ic_home_tool_cctv;
        monitorItem.titleRes = R.string.main_cctv_title;
        monitorItem.descString = Html.fromHtml(BaseApplication.getInstance().getString(R.string.main_cctv_desc));
        monitorItem.actionString = "视频解锁";
        monitorItem.bgColorRes = R.drawable.color_main_tools_action_red;
        monitorItem.bgRes = R.drawable.bg_main_tools_action_red;

        if (AdConfigManager.isFlowInfoEnabled() && AppWidgetHelper.getInstance().canPinWidget(context)) {
            if (!AppWidgetHelper.getInstance().isWidgetAdded()) {
                items.add(widgetItem);
            }
        }
        items.add(picClean);

        if (AdConfigManager.isFlowInfoEnabled()) {
            items.add(notificationClean);
            items.add(monitorItem);
        }
        items.add(qqClean);
        items.add(netClean);
        items.add(appClean);

        // The last card hides its divider; three cards are always added, so the list is never
        // empty here.
        items.get(items.size()-1).showDivider = false;

        return items;
    }

    /**
     * The button is enabled only when pinning is supported and no widget has been added; on
     * devices that cannot pin, a fixed label replaces the action text.
     */
    private static MainEntryBean createWidgetItem(Context context) {
        MainEntryBean widgetItem = new MainEntryBean();
        widgetItem.iconRes = R.drawable.ic_home_tool_deskclean;
        widgetItem.titleRes = R.string.main_widget_title;
        widgetItem.descString = context.getString(R.string.main_widget_desc);
        widgetItem.actionString = context.getString(R.string.main_widget_action);
        widgetItem.actionBtnEnabled = !AppWidgetHelper.getInstance().isWidgetAdded();

        if (!AppWidgetHelper.getInstance().canPinWidget(context)) {
            widgetItem.actionBtnEnabled = false;
            widgetItem.actionString = "不支持";
        }
        return widgetItem;
    }

    /**
     * A zero size removes the QQ card after resetting its text, so later calls find no card and do
     * nothing. A nonzero size shows the formatted size through Html.fromHtml.
     */
    public void updateQqDescription(long qq) {
        MainEntryBean qqItem = null;
        Iterator<MainEntryBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            MainEntryBean itr = iterator.next();
            if (itr.titleRes == R.string.main_qq_cleaner_title) {
                qqItem = itr;
                break;
            }
        }
        if (qqItem != null) {
            if (qq == 0) {
                qqItem.descString = context.getString(R.string.main_qq_cleaner_desc);
                items.remove(qqItem);
            } else {
                qqItem.descString = Html.fromHtml(context.getString(R.string.main_qq_cleaner_desc_file, FileUtils.formatFileSize(qq)));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only the description changes; the label and icon stay as built.
     */
    public void updateAppDescription(int num) {
        MainEntryBean appItem = null;
        Iterator<MainEntryBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            MainEntryBean itr = iterator.next();
            if (itr.titleRes == R.string.main_app_title) {
                appItem = itr;
                break;
            }
        }
        if (appItem != null) {
            appItem.descString = Html.fromHtml(context.getString(R.string.main_app_desc, num));
            notifyDataSetChanged();
        }
    }

    /**
     * Recomputes every notification field from the current prefs, access state and count, then
     * redraws.
     */
    public void refreshNotificationItem() {
        MainEntryBean notificationItem = null;
        Iterator<MainEntryBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            MainEntryBean itr = iterator.next();
            if (itr.titleRes == R.string.main_notification_title) {
                notificationItem = itr;
                break;
            }
        }
        if (notificationItem != null) {
            fillNotificationItem(notificationItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Enabled state follows the argument, but the label is set to the checked text in both cases.
     */
    public void setCctvUnlocked(boolean unlocked) {
        MainEntryBean cctvItem = null;
        Iterator<MainEntryBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            MainEntryBean itr = iterator.next();
            if (itr.titleRes == R.string.main_cctv_title) {
                cctvItem = itr;
                break;
            }
        }
        if (cctvItem != null) {
            cctvItem.actionBtnEnabled = unlocked;
            cctvItem.actionString = "已检测";
            notifyDataSetChanged();
        }
    }

    /**
     * isLock stays true until the unlock pref is stored as true, since it defaults to false. The
     * label is chosen in priority order: locked, then missing access, then the ready label. The
     * button and the alert icon show when the card is locked, lacks access, or has a positive
     * count. Example: unlocked with access and a count of 0 hides the button and uses the plain
     * description and the notify1 icon; a count of 3 shows the button and the count description.
     */
    private static void fillNotificationItem(MainEntryBean item) {
        boolean isLock = !SharedPrefs.open("cleaner_cache").getBoolean("sp_key_unlock_notification_clear", false);
        boolean has = OptNotificationService.isNotificationAccessEnabled(BaseApplication.getInstance());
        int notificationCount = OptNotificationService.otherNotificationCount;

        item.actionString = isLock ? "视频解锁" : !has ? "开启权限" : "可清理";
        item.showActionBtn = !has || notificationCount > 0 || isLock;

        item.descString = (notificationCount > 0) ?
                Html.fromHtml(BaseApplication.getInstance().getString(R.string.main_notification_desc_2, notificationCount))
                : BaseApplication.getInstance().getString(R.string.main_notification_desc);

        // Setting titleRes here is what lets refreshNotificationItem find this card.
        item.titleRes = R.string.main_notification_title;

        item.iconRes = (isLock || notificationCount > 0 || !has) ?
                R.drawable.ic_home_tool_notify0 :
                R.drawable.ic_home_tool_notify1;
        item.bgColorRes = R.drawable.color_main_tools_action_red;
        item.bgRes = R.drawable.bg_main_tools_action_red;
    }

    @Override
    public void bindItem(AdapterViewHolder viewHolder, MainEntryBean item) {
        viewHolder.setImageResource2(R.id.iv_icon, item.iconRes);
        viewHolder.setTextRes(R.id.tv_title, item.titleRes);
        // INVISIBLE on the divider and button below keeps their layout space, so card heights stay
        // equal.
        viewHolder.setText2(R.id.tv_desc, item.descString);
        viewHolder.getView(R.id.v_divider).setVisibility(item.showDivider ? View.VISIBLE : View.INVISIBLE);
        TextView textView = (TextView) viewHolder.getView(R.id.tv_action);
        textView.setText(item.actionString);
        textView.setEnabled(item.actionBtnEnabled);
        textView.setVisibility(item.showActionBtn ? View.VISIBLE : View.INVISIBLE);
        // A zero bgRes or bgColorRes leaves the view's current background or text color unchanged.
        if (item.bgRes != 0) {
            textView.setBackgroundResource(item.bgRes);
        }
        if (item.bgColorRes != 0) {
            textView.setTextColor(context.getResources().getColorStateList(item.bgColorRes));
        }
    }

    /**
     * true removes the widget item if present. false inserts a freshly built widget item at
     * position 0 when none is listed, flow info is enabled and pinning is supported.
     */
    public void setWidgetAdded(boolean added) {
        // The widget card is found by its title id; only the first match is used.
        MainEntryBean widgetItem = null;
        Iterator<MainEntryBean> iterator = items.iterator();
        while(iterator.hasNext()) {
            MainEntryBean itr = iterator.next();
            if (itr.titleRes == R.string.main_widget_title) {
                widgetItem = itr;
                break;
            }
        }

        if (added) {//隐藏
            if (widgetItem != null) {
                items.remove(widgetItem);
                notifyDataSetChanged();
            }
        } else {//显示
            if (widgetItem == null && AdConfigManager.isFlowInfoEnabled()
                    && AppWidgetHelper.getInstance().canPinWidget(context)) {
                // Inserted at the top, where createToolItems places the widget card.
                items.add(0, createWidgetItem(context));
                notifyDataSetChanged();
            }
        }
    }
}
