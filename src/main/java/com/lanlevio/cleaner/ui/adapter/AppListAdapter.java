/*
 * Binds each installed-app row. The name and icon are loaded from the package's application info
 * through the app-wide package manager. An optional selection indicator shows the item's selected
 * flag, and whether that indicator appears is fixed for the whole adapter at construction.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.InstalledAppItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;

import java.util.List;

public class AppListAdapter extends BaseItemAdapter<InstalledAppItem> {

    /**
     * Set once in the constructor. For every row it decides whether the check indicator is shown
     * and drawn from the selected flag, or hidden with GONE so it takes no space.
     */
    private boolean showCheckbox;

    public AppListAdapter(Context context, @LayoutRes int layoutId, List<InstalledAppItem> items, boolean showCheckbox) {
        super(context, layoutId, items);

        this.showCheckbox = showCheckbox;
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, InstalledAppItem item) {
        ImageView appIcon = (ImageView) holder.getView(R.id.iv_app_icon);

        // Any exception from reading the package info, label or icon is dropped, so binding still
        // goes on to set the check indicator.
        try {
            PackageManager pm = BaseApplication.getInstance().getPackageManager();
            ApplicationInfo appInfo = item.packageInfo.applicationInfo;
            holder.setText2(R.id.tv_app_name, appInfo.loadLabel(pm).toString());
            appIcon.setImageDrawable(appInfo.loadIcon(pm));
        }catch (Exception e){
        }

        if (showCheckbox) {
            holder.getView(R.id.iv_check_status).setVisibility(View.VISIBLE);
            holder.setImageResource2(R.id.iv_check_status, item.selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        }else{
            holder.getView(R.id.iv_check_status).setVisibility(View.GONE);
        }
    }
}
