/*
 * Shows groups of repeated files in a grouped RecyclerView. Each group has a header with its name,
 * a check and the selected size, up to four file rows while collapsed, and, past four files, a
 * footer that expands or collapses it. A group's isScanned flag serves as its expanded state:
 * expandGroup and collapseGroup set it and rebind the list, and getChildrenCount and the footer
 * read it back. Checks change the shared SelectableGroup and FileItem objects in place, refresh
 * the group and post the clicked state to the activity-scoped SortOptionsViewModel.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import java.util.Iterator;
import java.util.List;

public class RepeatFileAdapter extends GroupedRecyclerViewAdapter {

    // Children shown while a group is collapsed.
    public static final int MAX_VISIBLE_CHILDREN = 4;

    private Activity activity;
    /**
     * Kept by reference: binds read the caller's list directly and the selection methods change
     * its objects in place.
     */
    private List<SelectableGroup> groups;
    private SortOptionsViewModel viewModel;

    public RepeatFileAdapter(FragmentActivity activity, List<SelectableGroup> groups) {
        super(activity);
        this.activity = activity;
        this.groups = groups;
        // The view model is scoped to the activity, so every user of SortOptionsViewModel there
        // shares this instance. Observing with the activity as owner stops updates once it is
        // destroyed, and a value already held by enabledLiveData is delivered when the activity
        // becomes active.
        viewModel = new ViewModelProvider(activity).get(SortOptionsViewModel.class);
        viewModel.enabledLiveData.observe(activity, enabled -> setAllSelected(enabled));
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return groups.get(groupPosition).getFiles().size() > MAX_VISIBLE_CHILDREN;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        int size = group.getFiles().size();
        // Example: 7 files collapsed gives 4, 7 files expanded gives 7, and 3 files gives 3 either
        // way.
        return size >= MAX_VISIBLE_CHILDREN && !group.isScanned() ? MAX_VISIBLE_CHILDREN : size;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_deep_clean_detail_repeat;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title,group.getName());

        // The listener keeps the groupPosition of this bind; expand and collapse call
        // notifyDataSetChanged, so every header is rebound with its current position afterwards.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
            }
        });

        ImageView ivCheck = holder.get(R.id.iv_group_check);
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon changes at once; setGroupSelected then updates the model and rebinds
                // the group, which redraws it from group.isSelected().
                boolean selected = !group.isSelected();
                ivCheck.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupSelected(selected, groupPosition);
            }
        });
        // Set on every bind because holders are reused and would otherwise show another group's
        // check.
        ivCheck.setImageResource(group.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        long groupSize = group.getSelectedSize();
        TextView tvSize = holder.get(R.id.tv_group_size);
        // INVISIBLE rather than GONE keeps the header from shifting when nothing in the group is
        // selected.
        tvSize.setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (groupSize > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(groupSize));
        }

        // The header's arrow stays hidden; the footer carries the expand arrow.
        holder.get(R.id.iv_group_arrow).setVisibility(View.GONE);
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.item_group_repeat_footer;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
            }
        });
        TextView tvExpend = holder.get(R.id.tv_expend);
        // An expanded group offers collapse with the arrow at 270 degrees; a collapsed one offers
        // more with it at 90.
        tvExpend.setText(group.isScanned() ? R.string.collapse_more : R.string.expend_more);
        ImageView ivArrow = holder.get(R.id.iv_group_arrow);
        ivArrow.setRotation(group.isScanned() ? 270 : 90);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        FileItem item = groups.get(groupPosition).getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView ivImg = holder.get(R.id.iv_img);
        Glide
                .with(ivImg.getContext())
                .load(item.getPath())
                .into(ivImg);
        final ImageView check = holder.get(R.id.iv_check);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !item.isSelected();
                check.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setChildSelected(selected, groupPosition, childPosition);
            }
        });
        check.setImageResource(item.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
            }
        });
    }

    private boolean isGroupExpanded(int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        return group.isScanned();
    }

    private void expandGroup(int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        group.setScanned(true);
        notifyDataSetChanged();
    }

    private void collapseGroup(int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        group.setScanned(false);
        notifyDataSetChanged();
    }

    private void postSelectAll(boolean selected) {
        viewModel.checkedLiveData.postValue(selected);
    }

    /**
     * Only group flags change here; each FileItem keeps its own selected state, so rows draw as
     * before while headers follow the new value.
     */
    private void setAllSelected(boolean selected) {
        for (SelectableGroup group : groups) {
            group.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops each file whose isRemoved flag is set, then any group left empty. Both loops remove
     * through their iterator, which avoids ConcurrentModificationException while walking the
     * lists.
     */
    private void removeSelected() {
        Iterator<SelectableGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            SelectableGroup group = iterator.next();
            List<FileItem> list = group.getFiles();
            Iterator<FileItem> iterator1 = list.iterator();
            while (iterator1.hasNext()) {
                FileItem item = iterator1.next();
                if (item.isRemoved()) {
                    iterator1.remove();
                }
            }
            if (list.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    private void setChildSelected(boolean selected, int groupPosition, int childPosition) {
        SelectableGroup group = groups.get(groupPosition);
        // The clicked file is updated first so the scan below sees its new state. Example: files
        // [unselected, selected, selected] make the group selected.
        group.getFiles().get(childPosition).setSelected(selected);
        boolean all = true;
        // The first file of a group is left out of the check.
        for (int i = 1; i < group.getFiles().size(); i++) {
            FileItem item = group.getFiles().get(i);
            if (!item.isSelected()) {
                all = false;
                break;
            }
        }
        group.setSelected(all);
        notifyGroupChanged(groupPosition);
        // Posts the clicked file's state, not the group's; postValue delivers on the main thread
        // later and keeps only the last of several posts made before delivery.
        postSelectAll(selected);
    }

    private void setGroupSelected(boolean selected, int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        group.setSelected(selected);
        // The first file of a group keeps its state.
        for (int i = 1; i < group.getFiles().size(); i++) {
            FileItem item = group.getFiles().get(i);
            // Example: selecting a group of 3 sets files 1 and 2 and leaves file 0 as it was.
            item.setSelected(selected);
        }
        notifyGroupChanged(groupPosition);
        postSelectAll(selected);
    }

}
