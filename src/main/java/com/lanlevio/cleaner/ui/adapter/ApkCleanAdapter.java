/*
 * Shows APK files grouped under headers in a collapsible two-level list, where each group's
 * scanned flag serves as its expanded state. Header and row clicks change selection on the
 * SelectableGroup and FileItem objects in the shared list. A group's flag is kept equal to "all
 * files selected" when a row changes, and each change is posted to
 * SortOptionsViewModel.checkedLiveData. Whenever FileScanViewModel.selectedSize emits, files
 * flagged removed are pruned and groups left empty are dropped. Row names and icons come from
 * parsing each APK archive at bind time.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.FileItem;
import com.lanlevio.cleaner.feature.chat.SelectableGroup;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

public class ApkCleanAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Activity-scoped SortOptionsViewModel; every header or row selection change posts its new
     * state to checkedLiveData.
     */
    private SortOptionsViewModel viewModel;
    /**
     * The caller's list, changed in place: removeEmptyGroups deletes groups from it and files from
     * the groups' lists, so the caller sees the shrink too.
     */
    private List<SelectableGroup> groups;

    public ApkCleanAdapter(FragmentActivity context, List<SelectableGroup> data) {
        super(context);
        groups = data;
        FileScanViewModel cleanViewModel = new ViewModelProvider(context).get(FileScanViewModel.class);
        viewModel = new ViewModelProvider(context).get(SortOptionsViewModel.class);
        // The observer uses the activity as lifecycle owner, and any new selectedSize value,
        // whatever its number, triggers a prune.
        cleanViewModel.selectedSize.observe(context, aLong -> removeEmptyGroups());
    }

    private void collapseGroup(int groupPosition) {
        groups.get(groupPosition).setScanned(false);
        notifyDataSetChanged();
    }

    private boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isScanned();
    }

    /**
     * Walks every group and deletes files flagged removed, then deletes the group once its file
     * list is empty. Iterator.remove is used at both levels so the lists can shrink during
     * iteration without a ConcurrentModificationException. For example, a group whose three files
     * are all removed disappears, while a group with one survivor stays holding just that file.
     */
    private void removeEmptyGroups() {
        Iterator<SelectableGroup> iterator = groups.iterator();
        while(iterator.hasNext()) {
            SelectableGroup group = iterator.next();
            List<FileItem> files = group.getFiles();
            Iterator<FileItem> iterator1 = files.iterator();
            while(iterator1.hasNext()) {
                FileItem item = iterator1.next();
                if(item.isRemoved()) {
                    iterator1.remove();
                }
            }
            if(files.isEmpty()) {
                iterator.remove();
            }
        }
        // A full refresh is used because group positions shift after removals.
        notifyDataSetChanged();
    }

    private void expandGroup(int groupPosition) {
        groups.get(groupPosition).setScanned(true);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        // A collapsed group reports zero children, so the library shows only its header.
        return group.isScanned()?group.getFiles().size():0;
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
        return R.layout.item_group_apk;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_clean_apk;
    }

    @Override
    public int getFooterLayout(int position) {
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        final SelectableGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getName());
        // Tapping the header toggles expansion, and each toggle redraws the whole list through
        // notifyDataSetChanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (isGroupExpanded(groupPosition)) {
                    collapseGroup(groupPosition);
                } else {
                    expandGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final ImageView checkIcon = holder.get(R.id.iv_group_check);
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Flips the group's current flag, applies it to the group and every file in it,
                // then redraws this icon directly.
                boolean checked = !group.isSelected();
                setGroupChecked(checked, groupPosition);
                setCheckIcon(checkIcon,checked);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setCheckIcon(checkIcon, group.isSelected());

        // The size shown is the group's selected size. The text is hidden when that is zero but
        // keeps its space (INVISIBLE), and it is only set when above zero.
        long totalSize = group.getSelectedSize();
        holder.get(R.id.tv_group_size).setVisibility(group.getSelectedSize() > 0 ? View.VISIBLE : View.INVISIBLE);

        if  (totalSize > 0) {
            holder.setText(R.id.tv_group_size, FileUtils.formatFileSize(totalSize));
        }

        // The arrow sits at 90 degrees while expanded and at 270 while collapsed.
        if (group.isScanned()) {
            holder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }



    private void setCheckIcon(ImageView view, boolean select) {
        view.setImageResource(select?R.drawable.ic_fast_items_select:R.drawable.ic_fast_items_unselect);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        final FileItem item = groups.get(groupPosition).getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));

        String path = item.getPath();
        PackageManager pm = mContext.getPackageManager();
        // Parses the APK at the item's path; when parsing fails this is null, so the label and
        // icon stay null.
        PackageInfo pInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        String label = null;
        Drawable logo = null;
        if(pInfo != null) {
            ApplicationInfo appInfo = pInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadLabel and loadIcon read resources
            // from the APK file itself rather than from an installed package.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            label = appInfo.loadLabel(pm).toString();
            logo = appInfo.loadIcon(pm);
        }
        // Falls back to a fixed name, and below to the generic APK drawable, when the archive gave
        // no label or icon.
        holder.setText(R.id.tv_name, label == null?"残留安装包":label);
        if(logo != null) {
            holder.setImageDrawable(R.id.iv_icon, logo);
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_wechat_filetype_apk);
        }
        final ImageView checkIcon = holder.get(R.id.iv_check_status);
        checkIcon.setImageResource(item.isSelected() ? R.drawable.ic_fast_items_select:R.drawable.ic_fast_items_unselect);
        // Tapping the whole row toggles the file. The icon changes first, then setChildChecked
        // updates the model and redraws the group.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                boolean checked = !item.isSelected();
                checkIcon.setImageResource(checked ? R.drawable.ic_fast_items_select:R.drawable.ic_fast_items_unselect);
                setChildChecked(checked, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Sets only each group's own selected flag, leaving the files' flags unchanged, then redraws
     * the whole list.
     */
    public void setAllChecked(boolean checked) {
        for (SelectableGroup group : groups) {
            group.setSelected(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Group selection is applied to every file in the group, then only that group is redrawn and
     * the state is posted.
     */
    private void setGroupChecked(boolean checked, int groupPosition) {
        SelectableGroup group = groups.get(groupPosition);
        group.setSelected(checked);

        for (FileItem item : group.getFiles()) {
            item.setSelected(checked);
        }
        notifyGroupChanged(groupPosition);
        notifyCheckState(checked);
    }

    /**
     * postValue hands the value to the main thread; if several values are posted before it runs,
     * observers receive only the last one.
     */
    private void notifyCheckState(boolean checked) {
        viewModel.checkedLiveData.postValue(checked);
    }

    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        SelectableGroup group = groups.get(groupPosition);
        FileItem child = group.getFiles().get(childPosition);
        child.setSelected(checked);

        // The group counts as selected only when all its files are. For example, with three files
        // of which two are selected, selecting the third makes the group selected, and deselecting
        // any one clears it. A group with no files counts as selected.
        boolean groupChecked = true;
        for (FileItem item : group.getFiles()) {
            if (!item.isSelected()) {
                groupChecked = false;
                break;
            }
        }
        group.setSelected(groupChecked);
        notifyGroupChanged(groupPosition);
        notifyCheckState(checked);
    }
}
