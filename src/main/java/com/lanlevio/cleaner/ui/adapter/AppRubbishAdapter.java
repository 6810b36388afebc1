/*
 * Shows junk categories as expandable headers, each listing the per-app groups inside it, with
 * checkboxes at both levels. A category's expanded flag decides whether its app rows are counted.
 * Its checked flag is kept equal to "every app group selected" whenever a child changes. Selection
 * changes are written straight onto the RubbishCategory and RubbishAppGroup objects in the shared
 * list and redraw only the affected group, with nothing posted to a view model. The binding and
 * checking methods return early on positions beyond the current list sizes.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishCategory;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AppRubbishAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Categories from the caller, read on every count and bind; this adapter never adds or removes
     * entries.
     */
    private List<RubbishCategory> groups;

    public AppRubbishAdapter(Context context, List<RubbishCategory> data) {
        super(context);
        groups = data;
    }

    private boolean isGroupChecked(int groupPosition) {
        return groups.get(groupPosition).isExpanded();
    }

    public boolean isGroupHeader(int position) {
        int pos = 0;
        for (int i = 0; i < groups.size(); i++) {
            RubbishCategory group = groups.get(i);
            pos += 1;
            if (group.isExpanded()) {
                for (int j = 0; j < group.getGroups().size(); j++) {
                    pos += 1;
                }
            }
            if (position == pos - 1) {
                return true;
            }
        }
        return false;

    }


    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        RubbishCategory group = groups.get(groupPosition);
        // A collapsed category reports zero children, which hides its app rows.
        return group.isExpanded() ? group.getGroups().size() : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_app_rubbish;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_child_app_rubbish;
    }

    @Override
    public int getFooterLayout(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Returns without binding when the library asks for a group that is no longer in the list.
        if (groups.size() <= groupPosition) {
            return;
        }

        final RubbishCategory group = groups.get(groupPosition);
        holder.setText(R.id.tv_rubbish_name, groups.get(groupPosition).getType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Toggling expansion changes the child count, so the whole structure is refreshed
                // through notifyDataChanged.
                group.setExpanded(!group.isExpanded());
                notifyDataChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final CheckBox checkBox = holder.get(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // A CheckBox toggles its own state before calling this listener, so isChecked
                // already holds the new value to apply to the category and all its app groups.
                setGroupChecked(checkBox.isChecked(), groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The checkbox state is restored from the model on every bind; setChecked does not fire
        // the OnClickListener.
        checkBox.setChecked(group.isChecked());

        // Shows the category's selected size, hidden but keeping its space when that size is zero.
        holder.setText(R.id.tv_rubbish_size, FileUtils.formatFileSize(group.getSelectedSize()));
        holder.get(R.id.tv_rubbish_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);

        // The arrow rotates to 90 degrees while expanded and back to 0 while collapsed.
        holder.get(R.id.iv_more).setRotation(group.isExpanded() ? 90 : 0);

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        if (groups.size() <= groupPosition) {
            return;
        }

        if (groups.get(groupPosition).getGroups().size() <= childPosition) {
            return;
        }

        // A category's children are app groups, cast here to reach their label, icon and total
        // size.
        RubbishAppGroup appGroup = (RubbishAppGroup) groups.get(groupPosition).getGroups().get(childPosition);
        final CheckBox checkBox = holder.get(R.id.checkbox);
        holder.setText(R.id.tv_app_name, appGroup.getLabel());
        holder.setImageDrawable(R.id.iv_app_icon, appGroup.getIcon());
        holder.setText(R.id.tv_rubbish_size, FileUtils.formatFileSize(appGroup.getTotalSize()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row acts like tapping the checkbox: performClick toggles
                // it and runs its listener.
                checkBox.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                setChildChecked(checkBox.isChecked(), groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setChecked(appGroup.isSelected());
    }

    private void setGroupChecked(boolean checked, int groupPosition) {
        if(groupPosition >= groups.size()) {
            return;
        }

        RubbishCategory group = groups.get(groupPosition);
        group.setChecked(checked);

        // Checking a category selects or clears every app group in it.
        for (RubbishAppGroup subGroup : group.getGroups()) {
            subGroup.setSelected(checked);
        }
        notifyGroupChanged(groupPosition);
    }

    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        if(groupPosition >= groups.size()) {
            return;
        }

        if(childPosition >= groups.get(groupPosition).getGroups().size()) {
            return;
        }
        RubbishCategory group = groups.get(groupPosition);
        RubbishAppGroup appGroup = group.getGroups().get(childPosition);
        appGroup.setSelected(checked);
        // The category becomes checked only when every app group is selected. For example, with
        // app groups A and B where A is already selected, selecting B checks the category, and
        // clearing either one unchecks it.
        boolean groupChecked = true;
        for(RubbishAppGroup subGroup: group.getGroups()) {
            if(!subGroup.isSelected()) {
                groupChecked = false;
                break;
            }
        }
        group.setChecked(groupChecked);
        notifyGroupChanged(groupPosition);
    }

}
