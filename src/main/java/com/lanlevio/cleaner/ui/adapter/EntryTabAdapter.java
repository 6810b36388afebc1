/*
 * Builds a fixed list of home-screen entry cards and binds each card's icon, title and
 * description. The description is chosen from a scan size cached in the cleaner_cache SharedPrefs
 * file. onEntryUpdated writes a new size under the entry's type key and marks matching cards as
 * scanned or optimized. bindDescription later reads that same key, so the two methods share state
 * through prefs as well as through the bean flags. The static scanned flag is read only once, when
 * the list is built.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.entry.MainEntryBean;
import com.lanlevio.cleaner.function.event.StatEvent;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Iterator;

public class EntryTabAdapter extends BaseItemAdapter<MainEntryBean> {

    /**
     * Read only in createEntries, so changing it after construction does not affect an existing
     * adapter's booster card.
     */
    public static boolean scanned = false;

    public EntryTabAdapter(Context context, int holderLayoutId) {
        super(context, holderLayoutId, createEntries());
    }

    private static ArrayList<MainEntryBean> createEntries() {
        ArrayList<MainEntryBean> list = new ArrayList<>();

        //加速
        MainEntryBean entryBooster = new MainEntryBean();
        entryBooster.iconRes = R.drawable.ic_home_speedup;
        entryBooster.titleRes = R.string.main_booster_title;
        entryBooster.descRes = R.string.main_booster_desc;
        // entryType serves both as the SharedPrefs key for this card's cached size and as the key
        // onEntryUpdated matches on.
        entryBooster.entryType = "key_main_entry_speedup";
        entryBooster.hasOptimized = EntryTabAdapter.scanned;

        //微信
        MainEntryBean entryWeChat = new MainEntryBean();
        entryWeChat.iconRes = R.drawable.ic_home_wechat;
        entryWeChat.titleRes = R.string.main_wx_cleaner_title;
        entryWeChat.descRes = R.string.main_wx_cleaner_desc;
        entryWeChat.entryType = "key_main_entry_we_chat";

        //QQ
        MainEntryBean entryQQ = new MainEntryBean();
        entryQQ.iconRes = R.drawable.ic_home_qq;
        entryQQ.titleRes = R.string.main_qq_cleaner_title;
        entryQQ.descRes = R.string.main_qq_cleaner_desc;
        entryQQ.entryType = "key_main_entry_qq";

        //短视频
        MainEntryBean entryShortVideo = new MainEntryBean();
        entryShortVideo.iconRes = R.drawable.ic_home_video;
        entryShortVideo.titleRes = R.string.main_video_cleaner_title;
        entryShortVideo.descRes = R.string.main_video_cleaner_desc;
        entryShortVideo.entryType = "key_main_entry_short_video";

        //深度清理
        MainEntryBean entryDeepClean = new MainEntryBean();
        entryDeepClean.iconRes = R.drawable.ic_home_deepclean;
        entryDeepClean.titleRes = R.string.deep_clean_title;
        entryDeepClean.descRes = R.string.main_deep_clean_desc;
        entryDeepClean.entryType = "key_main_entry_deep_clean";

        //普通降温
        MainEntryBean entryCooling = new MainEntryBean();
        entryCooling.iconRes = R.drawable.ic_home_cooldown;
        entryCooling.titleRes = R.string.main_cooling_title;
        entryCooling.descRes = R.string.main_cooling_desc;
        entryCooling.entryType = "key_main_entry_cooling";

        // The list holds booster, WeChat, short video and cooling, in that order.
        list.add(entryBooster);
        list.add(entryWeChat);
        list.add(entryShortVideo);
        list.add(entryCooling);

        return list;
    }

    /**
     * The event's name is the entry type, its time field carries the size and its flag marks
     * optimization. The size is saved synchronously before the flags change, so the rebind from
     * notifyItemChanged reads the new value.
     */
    public void onEntryUpdated(StatEvent event) {
        String entryType = event.name;
        long size = event.time;
        // Stays 0 when no card matches, so the first card is the one refreshed.
        int position = 0;

        boolean optimized = event.flag;
        SharedPrefs.open("cleaner_cache").putLongSync(entryType, size);//更新扫描结果

        Iterator<MainEntryBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            MainEntryBean itr = iterator.next();
            if (itr.entryType.equals(entryType)) {
                position = items.indexOf(itr);
                itr.hasScan = true;
                // A true flag is never cleared here; a later unoptimized event leaves it set.
                if (optimized) {
                    itr.hasOptimized = true;
                }
            }
        }

        notifyItemChanged(position);
    }

    @Override
    public void bindItem(AdapterViewHolder holder, MainEntryBean item) {
        holder.setImageResource2(R.id.iv_tab_icon, item.iconRes);
        holder.setTextRes(R.id.tv_tab_title, item.titleRes);
        TextView tv = (TextView) holder.getView(R.id.tv_tab_desc);

        bindDescription(item, tv);
    }

    /**
     * A positive cached size takes priority over everything else. Example: a nonzero size stored
     * under key_main_entry_we_chat shows the can-clean text with that size formatted, in the
     * highlight color. A zero size with hasOptimized shows the accelerated text for booster or the
     * cleaned text otherwise, in grey. A zero size without hasOptimized shows the default
     * description, highlighted only for booster.
     */
    private void bindDescription(MainEntryBean item, TextView descView) {

        long cacheSize = SharedPrefs.open("cleaner_cache").getLong(item.entryType, 0);
        int color = R.color.main_entry_desc_grey;

        String desc = null;
        if (cacheSize > 0) {
            desc = context.getString(R.string.main_cleaner_can_clean, FileUtils.formatFileSize(cacheSize));
            color = R.color.main_entry_desc_highlight;
        } else {
            if (item.hasOptimized) {
                desc = "key_main_entry_speedup".equals(item.entryType) ? context.getString(R.string.main_booster_has_acc)
                        : context.getString(R.string.main_cleaner_has_cleaned);
            } else {
                desc = context.getString(item.descRes);
                if ("key_main_entry_speedup".equals(item.entryType)) {
                    color = R.color.main_entry_desc_highlight;
                }
            }
        }

        descView.setText(desc);
        descView.setTextColor(context.getResources().getColor(color));
    }
}
