/*
 * Shows groups of similar pictures in a grouped RecyclerView, with one header per group and one
 * cell per picture. A header has a check toggle and the group's selected size, and a cell has a
 * thumbnail, its size and its own check toggle; tapping a cell opens the file. The adapter keeps
 * the caller's group list by reference and changes the checked, selected and expanded flags in
 * place, then calls notify methods so the rows rebind. It shares the activity-scoped
 * SimilarPicViewModel: it sets every group's flag from the loading value and posts allSelected
 * after each toggle.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.final_.ImageLoader;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class SimilarPicAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Number of children shown while a group is collapsed; groups with fewer items always show all
     * of them.
     */
    public static final int COLLAPSED_COUNT = 4;

    /**
     * Held by reference, so removals and flag changes made here are also seen by whoever passed
     * the list in.
     */
    private List<SimilarPicGroup> groups;
    private Activity activity;
    private SimilarPicViewModel viewModel;

    public SimilarPicAdapter(FragmentActivity activity, List<SimilarPicGroup> groups) {
        super(activity);
        this.activity = activity;
        this.groups = groups;
        // Scoped to the FragmentActivity, so this is the same view model instance that other
        // screens of that activity get.
        viewModel = new ViewModelProvider(activity).get(SimilarPicViewModel.class);
        viewModel.loading.observe(activity, loading -> {
            setAllChecked(loading);
        });
    }


    /**
     * Needs a full refresh because the group's child count changes.
     */
    private void collapseGroup(int groupPosition) {
        groups.get(groupPosition).setExpanded(false);
        notifyDataSetChanged();
    }

    private void postSelectionChanged(boolean selected) {
        viewModel.allSelected.postValue(selected);
    }

    private boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isExpanded();
    }

    /**
     * Uses explicit iterators so items and groups can be removed while traversing without a
     * ConcurrentModificationException; a group whose items all carry the deleted flag is dropped
     * entirely.
     */
    private void removeDeletedItems() {
        Iterator<SimilarPicGroup> ite = groups.iterator();
        while (ite.hasNext()) {
            SimilarPicGroup group = ite.next();
            List<SimilarPicItem> items = group.getItems();
            Iterator<SimilarPicItem> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                if (itemIterator.next().isDeleted()) {
                    itemIterator.remove();
                }
            }
            if (items.isEmpty()) {
                ite.remove();
            }
        }
        notifyDataSetChanged();
    }

    private void expandGroup(int groupPosition) {
        groups.get(groupPosition).setExpanded(true);
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Example: 7 items collapsed gives 4, the same group expanded gives 7, and 3 items give 3
        // either way.
        int count = groups.get(groupPosition).getItems().size();
        if (count >= COLLAPSED_COUNT) {
            if (!groups.get(groupPosition).isExpanded()) {
                count = COLLAPSED_COUNT;
            }
        }
        return count;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups here, but the other methods index into groups without a
        // null check.
        return groups != null ? groups.size() : 0;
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
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_similar_pic_header;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_group_similar_pic_content;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        // The listener below captures this group object and position at bind time; a later rebind
        // replaces the listener.
        SimilarPicGroup group = groups.get(groupPosition);

        ImageView groupCheck = holder.get(R.id.iv_group_check);
        groupCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean checked = !group.isChecked();
                // The icon is flipped at once, and notifyGroupChanged inside onGroupChecked then
                // rebinds the header from the updated flag.
                groupCheck.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                onGroupChecked(checked, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        groupCheck.setImageResource(group.isChecked() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        long selectedSize = group.getSelectedSize();
        // INVISIBLE rather than GONE keeps the label's space in the layout when nothing in the
        // group is selected.
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (selectedSize > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(selectedSize));
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Early returns for positions past the current list leave the recycled view showing
        // whatever it was last bound to.
        if (groupPosition > groups.size() - 1) {
            return;
        }
        if (childPosition > groups.get(groupPosition).getItems().size() - 1) {
            return;
        }

        final SimilarPicItem item = groups.get(groupPosition).getItems().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView imageView = holder.get(R.id.iv_img);
        LogUtils.debug("kiki", "onBindChildViewHolder", item.getPath());
        ImageLoader.getInstance().loadIntoView(activity, item.getPath(), null, imageView);

        final ImageView childCheck = holder.get(R.id.iv_check);
        childCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean checked = !item.isSelected();
                childCheck.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                onChildChecked(checked, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        childCheck.setImageResource(item.isSelected() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only the group-level flags change; item selected flags, and so getSelectedSize, stay as they
     * were.
     */
    private void setAllChecked(boolean checked) {
        for (SimilarPicGroup group : groups) {
            group.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    private void onGroupChecked(boolean checked, int groupPosition) {
        SimilarPicGroup group = groups.get(groupPosition);
        group.setChecked(checked);
        // the first item of a group is left out of the selection
        for (int i = 1; i < group.getItems().size(); i++) {
            group.getItems().get(i).setSelected(checked);
        }
        notifyGroupChanged(groupPosition);
        postSelectionChanged(checked);
    }

    private void onChildChecked(boolean checked, int groupPosition, int childPosition) {
        SimilarPicGroup group = groups.get(groupPosition);
        group.getItems().get(childPosition).setSelected(checked);
        // Index 0 is skipped as in onGroupChecked, so a group of three with items 1 and 2 selected
        // counts as all checked even if item 0 is not.
        boolean allChecked = true;
        for (int i = 1; i < group.getItems().size(); i++) {
            if (!group.getItems().get(i).isSelected()) {
                allChecked = false;
                break;
            }
        }
        group.setChecked(allChecked);
        notifyGroupChanged(groupPosition);
        // Posts the tapped item's new state, not whether the whole group or list is now selected.
        postSelectionChanged(checked);
    }
}
