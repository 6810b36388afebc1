/*
 * Lists FileItem rows using item_clean_detail, each with an icon chosen from the file path, a
 * name, a formatted size and a check icon. Tapping a row opens the file through a file-provider
 * authority suffix. Tapping the check icon toggles that item's selection, redraws the list and
 * hands the new state to the concrete subclass through onCheckChanged. removeSelected drops every
 * item whose removed flag is set and refreshes the list.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MediaTypes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Iterator;
import java.util.List;

public abstract class CleanDetailAdapter2 extends BaseItemAdapter<FileItem> {

    public CleanDetailAdapter2(FragmentActivity activity, List<FileItem> data) {
        super(activity, R.layout.item_clean_detail, data);

        setOnItemClickListener((position, item) -> {
            AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
        });
    }

    /**
     * Receives the new selected state of the one item that was just toggled.
     */
    public abstract void onCheckChanged(boolean isAllCheck);

    @Override
    public void onViewHolderCreated(AdapterViewHolder holder) {
        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check_status);
        // The listener is attached once for each holder, and it looks up its item through the view
        // tag set in convert. Because of this it always acts on whatever item the recycled holder
        // currently shows.
        ivCheck.setOnClickListener(v -> {
            FileItem item = (FileItem) v.getTag();
            boolean checked = !item.isSelected();
            item.setSelected(checked);
            // This does a full refresh, so convert redraws the check icon from the updated flag.
            notifyDataSetChanged();
            onCheckChanged(checked);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void convert(AdapterViewHolder holder, FileItem item) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvSize = (TextView) holder.getView(R.id.tv_size);
        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check_status);
        // The click listener set in onViewHolderCreated reads the item back from this tag, so the
        // tag must be refreshed on every bind.
        ivCheck.setTag(item);

        ivIcon.setImageResource(getFileTypeIcon(item.getPath()));
        tvName.setText(item.getName());
        tvSize.setText(FileUtils.formatFileSize(item.getSize()));
        setCheckIcon(ivCheck, item.isSelected());
    }

    private void setCheckIcon(ImageView ivCheck, boolean isCheck) {
        ivCheck.setImageResource(isCheck ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * The type checks run in the order image, video, audio, and any other path gets the
     * unknown-type icon.
     */
    private int getFileTypeIcon(String filePath) {
        if (MediaTypes.isImageFile(filePath)) {
            return R.drawable.ic_wechat_filetype_img;
        }
        if (MediaTypes.isVideoFile(filePath)) {
            return R.drawable.ic_wechat_filetype_video;
        }
        if (MediaTypes.isAudioFile(filePath)) {
            return R.drawable.ic_wechat_filetype_audio;
        }
        return R.drawable.ic_wechat_filetype_unknow;
    }

    /**
     * Filters on isRemoved(), not isSelected(). It removes through the iterator so the list can be
     * changed while it is being walked.
     */
    protected void removeSelected() {
        Iterator<FileItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FileItem next = iterator.next();
            if (next.isRemoved()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
