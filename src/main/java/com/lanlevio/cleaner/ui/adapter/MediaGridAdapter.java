/*
 * Shows a grid of chat media files, each cell with a thumbnail, its size, an optional play badge
 * and a check toggle. Two activity-scoped view models drive it. A FileGroupViewModel result tagged
 * with this grid's groupId redraws the grid, and a ChatCleanerViewModel result with the same tag
 * drops items marked removed. Toggling a check writes the item's flag and posts it to
 * selectAllLiveData, and tapping a cell opens the file.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.function.scan3.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.scan3.FileGroupViewModel;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Iterator;
import java.util.List;

public class MediaGridAdapter extends BaseItemAdapter<FileItem> {

    private Activity activity;
    private int mode;
    private ChatCleanerViewModel mediaViewModel;
    private FileGroupViewModel chatViewModel;
    /**
     * Tag that picks this grid's results out of the shared LiveData, so the grid reacts only to
     * results tagged with its own id.
     */
    private int groupId;

    public MediaGridAdapter(FragmentActivity activity, int mode, int groupId, List<FileItem> items) {
        super(activity, R.layout.item_clean_detail_videoimg, items);
        this.activity = activity;
        this.mode = mode;
        this.groupId = groupId;


        mediaViewModel = ViewModelProviders.of(activity).get(ChatCleanerViewModel.class);
        chatViewModel = ViewModelProviders.of(activity).get(FileGroupViewModel.class);

        // Both observers are tied to the activity's lifecycle, so LiveData removes them when the
        // activity is destroyed.
        chatViewModel.resultLiveData.observe(activity, taggedValue -> {
            if (taggedValue.getTag() == groupId) {
                notifyDataSetChanged();
            }
        });

        mediaViewModel.resultLiveData.observe(activity, taggedValue -> {
            if (groupId == taggedValue.getTag()) {
                removeCheckedItems();
            }
        });

        setOnItemClickListener((position, item) -> {
            // mode 4 opens images in the built-in viewer, other files in an external app
            if (mode == 4) {
                PhotoViewActivity.start(this.activity, item.getPath());
            } else {
                AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
            }
        });
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, FileItem item) {
        holder.setText2(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView ivImg = (ImageView) holder.getView(R.id.iv_img);
        // Glide loads the file path into the cell and cancels any earlier load into the same
        // ImageView, so a recycled cell does not show a stale image.
        Glide.with(ivImg.getContext()).load(item.getPath()).into(ivImg);

        ImageView view = (ImageView) holder.getView(R.id.iv_play);
        // mode 5 shows a play icon over the thumbnail
        if (mode == 5) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
        // A new listener is set on every bind and captures this bind's item, so a recycled cell
        // always toggles the item it currently shows.
        ivCheck.setOnClickListener(v -> {
            boolean selected = !item.isSelected();
            setCheckIcon(ivCheck, selected);
            item.setSelected(selected);
            // The whole grid is redrawn after the toggle, even though the icon was already set
            // directly above.
            notifyDataSetChanged();
            // postValue hands the new state to observers later on the main thread, so they see it
            // after this click returns.
            chatViewModel.selectAllLiveData.postValue(selected);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setCheckIcon(ivCheck, item.isSelected());
    }

    private void setCheckIcon(ImageView ivCheck, boolean selected) {
        ivCheck.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * Drops items whose removed flag is set, going through the iterator so removal during the walk
     * is allowed. For example, with flags false, true, false the list shrinks from 3 items to 2.
     */
    private void removeCheckedItems() {
        Iterator<FileItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            if (item.isRemoved()) {
                iterator.remove();
            }

        }

        notifyDataSetChanged();
    }
}
