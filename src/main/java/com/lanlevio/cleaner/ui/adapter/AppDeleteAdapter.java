/*
 * Shows each AppItem as a row with the installed app's icon, label and a formatted size, plus a
 * checkbox whose activated state mirrors appItem.selected. Tapping anywhere on the row flips that
 * flag and pulses the shared view model's cleanDoneSignal, so anything observing it can react to
 * the new selection.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.AppItem;
import com.lanlevio.cleaner.function.scan3.AppSizeViewModel;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class AppDeleteAdapter extends BaseItemAdapter<AppItem> {

    private AppSizeViewModel viewModel;

    public AppDeleteAdapter(Context context, AppSizeViewModel viewModel, final int layoutId, List<AppItem> data) {
        super(context, layoutId, data);
        this.viewModel = viewModel;
    }

    @Override
    public void convert(AdapterViewHolder holder, AppItem appItem) {
        holder.setImageDrawable2(R.id.iv_icon, AppUtils.getAppIcon(context, appItem.packageName));
        holder.setText2(R.id.tv_title, AppUtils.getAppLabel(context, appItem.packageName));
        // The formatted size is passed as a format argument to the subtitle string resource, and
        // the result is parsed as HTML so that markup in the resource is rendered.
        holder.setText2(R.id.tv_subtitle, Html.fromHtml(context.getString(R.string.apps_delete_item_subtitle, FileUtils.formatFileSize(appItem.size))));

        ImageView checkBox = (ImageView) holder.getView(R.id.checkbox);
        checkBox.setActivated(appItem.selected);
        View.OnClickListener itemClick = v -> {
            // The flag is taken from the checkbox before the checkbox is toggled on the next line,
            // so the item and the view end in the same state. For example, activated true gives
            // selected false, and then the box is deactivated.
            appItem.selected = !checkBox.isActivated();
            checkBox.setActivated(!checkBox.isActivated());
            // A fresh Object is posted purely as a signal; it carries no data.
            viewModel.cleanDoneSignal.postValue(new Object());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };

        holder.itemView.setOnClickListener(itemClick);
    }
}
