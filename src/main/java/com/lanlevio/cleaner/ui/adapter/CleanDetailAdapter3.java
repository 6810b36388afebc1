/*
 * Shows scanned files as collapsible groups in a grouped RecyclerView, with one header row per
 * group and one thumbnail row per file, and keeps group and file selection flags in the shared
 * SelectableGroup list. A group's scanned flag works as its expand state: getChildrenCount returns
 * zero for collapsed groups, and the header arrow turns to match. Two activity-scoped view models
 * tie the adapter to the screen. A select-all signal from SortOptionsViewModel sets every group's
 * flag, and any change in FileScanViewModel's selected size prunes files flagged as removed.
 * Checkbox taps update the flags, redraw the affected group and post a checked state back to
 * SortOptionsViewModel.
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
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class CleanDetailAdapter3 extends GroupedRecyclerViewAdapter {

    /**
     * Held by reference, so groups dropped in removeSelectedItems also leave the list passed to
     * the constructor.
     */
    private List<SelectableGroup> groups;
    private SortOptionsViewModel selectAllViewModel;
    private FileScanViewModel selectionViewModel;
    private Activity activity;
    private int contentType;

    public CleanDetailAdapter3(FragmentActivity activity, int contentType, List<SelectableGroup> groups) {
        super(activity);
        this.activity = activity;
        this.contentType = contentType;
        this.groups = groups;
        // ViewModelProviders.of(activity) scopes both models to the activity, so fragments of the
        // same activity get these same instances and their LiveData.
        selectionViewModel = ViewModelProviders.of(activity).get(FileScanViewModel.class);
        selectAllViewModel = ViewModelProviders.of(activity).get(SortOptionsViewModel.class);
        // Observers follow the activity's lifecycle and receive the current value once active;
        // select-all here changes only group flags, never file flags.
        selectAllViewModel.enabledLiveData.observe(activity, enable -> selectAllGroups(enable));
        // Any new selectedSize value triggers pruning; the size itself is ignored.
        selectionViewModel.selectedSize.observe(activity, size -> removeSelectedItems());
    }


    private void unselectGroup(int groupPosition) {
        groups.get(groupPosition).setScanned(false);
        notifyDataSetChanged();
    }

    private boolean isGroupChecked(int groupPosition) {
        return groups.get(groupPosition).isScanned();
    }

    /**
     * Both levels use iterator.remove so elements can be dropped mid-loop without
     * ConcurrentModificationException. Files whose removed flag is set go first, then a group left
     * with no files goes. Example: a group of three files, all removed, vanishes; with one
     * survivor it stays with one child.
     */
    private void removeSelectedItems() {

        Iterator<SelectableGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            SelectableGroup group = iterator.next();
            List<FileItem> childs = group.getFiles();
            Iterator<FileItem> it = childs.iterator();
            while (it.hasNext()) {
                FileItem item = it.next();
                if (item.isRemoved()) {
                    it.remove();
                }
            }
            if (childs.isEmpty()) {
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
        // Collapsed groups report no children, which hides their file rows while the header stays
        // visible.
        SelectableGroup group = groups.get(groupPosition);
        if (group.isScanned()) {
            return group.getFiles().size();
        } else {
            return 0;
        }
    }

    private void postAllSelected(boolean isSelect) {
        // postValue rather than setValue, so observers get the value on a later main-thread pass
        // and the call is allowed off the main thread.
        selectAllViewModel.checkedLiveData.postValue(isSelect);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getName());

        // Header tap toggles expansion; both branches call notifyDataSetChanged, which rebuilds
        // the whole list.
        holder.itemView.setOnClickListener((v) -> {
                if (isGroupChecked(groupPosition)) {
                    unselectGroup(groupPosition);
                } else {
                    selectGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ImageView checkBox = (ImageView) holder.get(R.id.iv_group_check);
        checkBox.setOnClickListener((v) -> {
            // The group flag is read at click time, and the icon is set right away, before the
            // group refresh rebinds the header.
            boolean select = !group.isSelected();
            ((ImageView)v).setImageResource(select ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
            setGroupSelected(select, groupPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Set on every bind because RecyclerView reuses holders, which would otherwise keep
        // another group's icon.
        checkBox.setImageResource(group.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        long selectedSize = group.getSelectedSize();
        // INVISIBLE keeps the label's layout space. The text is only written for a positive size,
        // so a group at 0 shows nothing.
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (selectedSize > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(selectedSize));
        }

        // Arrow rotation mirrors the expand state: 90 degrees when expanded, 270 when collapsed.
        if (group.isScanned()) {
            holder.get(R.id.iv_group_arrow).setRotation(90);
        } else  {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        SelectableGroup group = groups.get(groupPosition);
        FileItem item = group.getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView imageView = (ImageView) holder.get(R.id.iv_img);

        // Glide loads the path asynchronously and replaces any earlier request on this reused
        // ImageView.
        Glide.with(imageView.getContext()).load(item.getPath()).into(imageView);

        // video content shows a play badge on the thumbnail
        if (contentType == 6) {
            holder.get(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.iv_play).setVisibility(View.GONE);
        }
        ImageView checkBox = (ImageView) holder.get(R.id.iv_check);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean checked = !item.isSelected();

                ((ImageView)v).setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildSelected(checked, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Reset on each bind for the same holder-reuse reason as the group checkbox.
        checkBox.setImageResource(item.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // pictures open in the in-app viewer, other files in an external app
                if (contentType == 8) {
                    PhotoViewActivity.start(activity, item.getPath());
                } else {
                    AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }


    /**
     * Only group flags change here; each file keeps its own flag, so a file checkbox can differ
     * from its group's.
     */
    private void selectAllGroups(boolean selected) {
        for (SelectableGroup group : groups) {
            group.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the group's new state to every file, redraws only that group, then posts the same
     * state to SortOptionsViewModel.checkedLiveData.
     */
    private void setGroupSelected(boolean selected, int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        group.setSelected(selected);

        for (FileItem item : group.getFiles()) {
            item.setSelected(selected);
        }

        notifyGroupChanged(groupPosition);

        postAllSelected(selected);
    }

    /**
     * After one file flips, the group flag is recomputed: true only if every file is selected, and
     * the scan stops at the first unselected one. Example: with A and B selected, selecting C
     * makes allSelected true; deselecting B then makes it false. The posted value is the clicked
     * file's new state, not allSelected.
     */
    private void setChildSelected(boolean selected, int groupPosition, int childPosition) {

        SelectableGroup group = groups.get(groupPosition);
        FileItem item = group.getFiles().get(childPosition);
        item.setSelected(selected);

        boolean allSelected = true;
        Iterator<FileItem> iterator = group.getFiles().iterator();
        while (iterator.hasNext()) {
            FileItem itr = iterator.next();
            if (!itr.isSelected()) {
                allSelected = false;
                break;
            }
        }

        group.setSelected(allSelected);

        notifyGroupChanged(groupPosition);

        postAllSelected(selected);
    }
}
