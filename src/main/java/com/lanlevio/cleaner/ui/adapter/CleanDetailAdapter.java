/*
 * Lists individual files in a flat list, each row showing a type icon, name, size and check icon.
 * Tapping a row opens the file. Tapping the check icon toggles the file's selection and posts the
 * new state to SortOptionsViewModel.checkedLiveData. Any enabledLiveData value redraws every row,
 * and each new FileScanViewModel.selectedSize value prunes items flagged removed from the list.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.base.recycler.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MediaTypes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class CleanDetailAdapter extends BaseItemAdapter<FileItem> {
    private FileScanViewModel cleanViewModel;
    private SortOptionsViewModel deepCleanViewModel;

    public CleanDetailAdapter(FragmentActivity context, List<FileItem> items) {
        super(context, R.layout.item_clean_detail, items);
        cleanViewModel = new ViewModelProvider(context).get(FileScanViewModel.class);
        deepCleanViewModel = new ViewModelProvider(context).get(SortOptionsViewModel.class);
        // Any emitted value redraws all rows, whatever the value is.
        deepCleanViewModel.enabledLiveData.observe(context,b-> notifyDataSetChanged());
        cleanViewModel.selectedSize.observe(context, aLong -> {
            removeFinishedItems();
        });
        setOnItemClickListener(new OnItemClickListener<FileItem>() {
            @Override
            public void onItemClick(int position, FileItem item) {
                // Opens the file at the item's path through AppUtils, passing the content-provider
                // authority suffix it uses.
                AppUtils.openFileByPath(context,item.getPath(),".to.fileprovider");
            }
        });
    }

    @Override
    public void onViewHolderCreated(AdapterViewHolder viewHolder) {
        ImageView iv_check_status = viewHolder.getView(R.id.iv_check_status);
        // The listener is attached once per view holder, so it reads the item from the view tag
        // that convertView sets on each bind instead of capturing a position.
        iv_check_status.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                FileItem item = (FileItem)v.getTag();
                boolean checked = !item.isSelected();
                item.setSelected(checked);
                // Redraws the whole list, because this listener has no position to refresh a
                // single row.
                notifyDataSetChanged();
                deepCleanViewModel.checkedLiveData.postValue(checked);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void convertView(AdapterViewHolder viewHolder, FileItem item) {
        ImageView iv_app_icon = viewHolder.getView(R.id.iv_icon);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        TextView tv_size = viewHolder.getView(R.id.tv_size);
        ImageView iv_check_status = viewHolder.getView(R.id.iv_check_status);
        // The tag is refreshed on every bind because holders are reused for different items, and
        // the click listener depends on it.
        iv_check_status.setTag(item);
        iv_app_icon.setImageResource(getFileIcon(item.getPath()));
        tv_name.setText(item.getName());
        tv_size.setText(FileUtils.formatFileSize(item.getSize()));
        setCheckIcon(iv_check_status, item.isSelected());
    }

    private void setCheckIcon(ImageView imageView, boolean checked) {
        imageView.setImageResource(checked ? R.drawable.ic_fast_items_select:R.drawable.ic_fast_items_unselect);
    }

    /**
     * Checks the path for image, then video, then audio types, and falls back to the unknown-type
     * icon.
     */
    private int getFileIcon(String path) {
        if(MediaTypes.isImageFile(path)) {
            return R.drawable.ic_wechat_filetype_img;
        } else if(MediaTypes.isVideoFile(path)) {
            return R.drawable.ic_wechat_filetype_video;
        } else if(MediaTypes.isAudioFile(path)) {
            return R.drawable.ic_wechat_filetype_audio;
        } else {
            return R.drawable.ic_wechat_filetype_unknow;
        }
    }

    private void removeFinishedItems() {
        // Removes items flagged removed, in place, from the adapter's items list through the
        // iterator, then redraws all rows.
        final Iterator<FileItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            if(item.isRemoved()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
