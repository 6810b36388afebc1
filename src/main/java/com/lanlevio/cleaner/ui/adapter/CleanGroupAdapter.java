/*
 * Drives a grouped RecyclerView over SelectableGroup lists, with one header for each group and,
 * when the group is expanded, one thumbnail child for each FileItem; there are no footers. Each
 * group carries two separate flags: isScanned acts as expanded or collapsed, and isSelected is the
 * group's check state. The adapter obtains two activity-scoped view models. On
 * FileGroupViewModel.resultLiveData it checks or unchecks all groups, and on
 * ChatCleanerViewModel.resultLiveData it prunes removed files; both listeners act only when the
 * event tag matches eventType. Every check toggle is posted to selectAllLiveData. mediaType
 * controls child behaviour: 5 shows a play badge and 4 opens the photo viewer.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lanlevio.cleaner.function.scan3.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.scan3.FileGroupViewModel;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Iterator;
import java.util.List;

public class CleanGroupAdapter extends GroupedRecyclerViewAdapter {

    private List<SelectableGroup> groups;
    private FileGroupViewModel selectViewModel;
    private ChatCleanerViewModel deleteViewModel;
    private Activity activity;
    /**
     * Compared against 4 and 5 when child rows are bound.
     */
    private int mediaType;
    /**
     * Only events whose tag equals this value are acted on. The view models are scoped to the
     * activity, so every observer in that activity receives the same events.
     */
    private int eventType;

    public CleanGroupAdapter(FragmentActivity context, int mediaType, int eventType, List<SelectableGroup> groups) {
        super(context);
        this.activity = context;
        this.mediaType = mediaType;
        this.eventType = eventType;
        this.groups = groups;
        this.deleteViewModel = ViewModelProviders.of(context).get(ChatCleanerViewModel.class);
        this.selectViewModel = ViewModelProviders.of(context).get(FileGroupViewModel.class);
        // Observed with the activity as lifecycle owner, so delivery follows that activity's
        // lifecycle; event.getValue() is the checked state to apply.
        this.selectViewModel.resultLiveData.observe(context, event -> {
            if (event.getTag() == eventType) {
                setAllChecked(event.getValue());
            }
        });

        // Runs the removal pass only for delete results tagged with this adapter's eventType.
        this.deleteViewModel.resultLiveData.observe(context, event -> {
            if (eventType == event.getTag()) {
                removeSelectedItems();
            }
        });
    }

    /**
     * Collapsing changes the group's child count, so the whole list is refreshed.
     */
    private void unselectGroup(int groupPosition) {
        groups.get(groupPosition).setScanned(false);
        notifyDataSetChanged();
    }

    private boolean isGroupSelected(int groupPosition) {
        return groups.get(groupPosition).isScanned();
    }

    /**
     * Removal works on two levels: files with isRemoved set are dropped, and then any group left
     * with no files is dropped too. For example, a group whose 3 files are all removed disappears
     * entirely. Group positions then shift, which is why a full refresh follows.
     */
    private void removeSelectedItems() {
        Iterator<SelectableGroup> iterator = groups.iterator();
        while(iterator.hasNext()){
            SelectableGroup group = iterator.next();
            List<FileItem> files = group.getFiles();
            Iterator<FileItem> iterator2 = files.iterator();
            while(iterator2.hasNext()) {
                FileItem file = iterator2.next();
                if (file.isRemoved()) {
                    iterator2.remove();
                }
            }
            if (files.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    private void selectGroup(int groupPosition) {
        groups.get(groupPosition).setScanned(true);
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SelectableGroup selectableGroup = groups.get(groupPosition);
        // Collapsed groups report zero children, so no child rows are created for them.
        return selectableGroup.isScanned() ? selectableGroup.getFiles().size() : 0;
    }

    private void postSelectState(boolean selectAll) {
        // Posts the state of the last toggle only, not whether everything is now selected.
        selectViewModel.selectAllLiveData.postValue(selectAll);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getName());
        // tapping the header expands or collapses the group
        holder.itemView.setOnClickListener(v -> {
            if (isGroupSelected(groupPosition)) {
                unselectGroup(groupPosition);
            } else {
                selectGroup(groupPosition);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ImageView ivCheck = (ImageView) holder.get(R.id.iv_group_check);
        ivCheck.setOnClickListener(v -> {
            // Inverts the group's current flag, and the icon is switched at once, ahead of the
            // group rebind triggered in setGroupChecked.
            boolean checked = group.isSelected();
            checked = !checked;
            ivCheck.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
            setGroupChecked(checked, groupPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivCheck.setImageResource(group.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        long size = group.getSelectedSize();
        // INVISIBLE keeps the size label's space in the layout, and its text is set only when some
        // size is selected.
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (size > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(size));
        }
        // The arrow is rotated 90 degrees for an expanded group and 270 degrees for a collapsed
        // one.
        if (group.isScanned()) {
            holder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // childPosition indexes the group's file list; children exist only while the group is
        // expanded.
        final FileItem item = groups.get(groupPosition).getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView ivImg = (ImageView) holder.get(R.id.iv_img);
        // Glide loads the file path straight into the thumbnail view.
        Glide.with(ivImg.getContext())
                .load(item.getPath())
                .into(ivImg);

        // mediaType 5 shows the play badge over the thumbnail, and any other value hides it with
        // GONE.
        if (mediaType == 5) {
            holder.get(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.iv_play).setVisibility(View.GONE);
        }

        ImageView ivCheck = (ImageView) holder.get(R.id.iv_check);
        ivCheck.setOnClickListener(v -> {
            boolean checked = !item.isSelected();
            ivCheck.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
            setChildChecked(checked, groupPosition, childPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivCheck.setImageResource(item.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(v -> {
            // mediaType 4 opens the in-app photo viewer, and every other type goes through a
            // file-provider open.
            if (mediaType == 4) {
                PhotoViewActivity.start(activity, item.getPath());
            } else {
                AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_clean_date;
    }

    /**
     * The group check cascades to every file in the group. notifyGroupChanged rebinds only this
     * group's header and children.
     */
    private void setGroupChecked(boolean checked, int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        group.setSelected(checked);
        for (FileItem file : group.getFiles()) {
            file.setSelected(checked);
        }
        notifyGroupChanged(groupPosition);
        postSelectState(checked);
    }

    /**
     * Sets every group's flag to the broadcast value and refreshes the whole list.
     */
    private void setAllChecked(boolean checked) {
        for (SelectableGroup group : groups) {
            group.setSelected(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * After the child is set, the group flag is recomputed so it is true only when every file is
     * selected. For example, with 3 files and 2 already selected, checking the third selects the
     * group, and unchecking any file clears it.
     */
    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        SelectableGroup group = groups.get(groupPosition);
        FileItem item = group.getFiles().get(childPosition);
        item.setSelected(checked);

        boolean isAllSelected = true;
        for (FileItem file : group.getFiles()) {
            if (!file.isSelected()) {
                isAllSelected = false;
                break;
            }
        }
        group.setSelected(isAllSelected);
        notifyGroupChanged(groupPosition);
        // Posts the child's own new state, not the recomputed group state.
        postSelectState(checked);
    }
}
