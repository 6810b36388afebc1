/*
 * Lists leftover per-app junk groups, each row showing a label, icon, total size and check icon.
 * Tapping a row flips that group's selection, redraws just that row and posts the new state to
 * SortOptionsViewModel.checkedLiveData. Any enabledLiveData value redraws all rows.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.rubbish.RubbishAppGroup;
import com.lanlevio.cleaner.function.scan3.SortOptionsViewModel;
import com.lib.common.base.recycler.AdapterViewHolder;
import com.lib.common.base.recycler.BaseItemAdapter;
import com.lib.common.base.recycler.OnItemClickListener;
import com.lib.common.utils.FileUtils;

import java.util.List;

public class DeepCleanResidueAdapter extends BaseItemAdapter<RubbishAppGroup> {
    private SortOptionsViewModel viewModel;


    public DeepCleanResidueAdapter(FragmentActivity context, List<RubbishAppGroup> items) {
        super(context, R.layout.item_deep_clean_residue, items);
        viewModel = new ViewModelProvider(context).get(SortOptionsViewModel.class);
        viewModel.enabledLiveData.observe(context, b-> notifyDataSetChanged());
        setOnItemClickListener(new OnItemClickListener<RubbishAppGroup>() {
            @Override
            public void onItemClick(int position, RubbishAppGroup item) {
                // Toggles the current state, so repeated taps alternate. notifyItemChanged rebinds
                // only this position, and convertView then draws it from the updated flag.
                boolean checked = !item.isSelected();
                item.setSelected(checked);
                notifyItemChanged(position);
                viewModel.checkedLiveData.postValue(checked);
            }
        });
    }
    @Override
    public void convertView(AdapterViewHolder holder, RubbishAppGroup obj) {
        holder.setText(R.id.tv_name, obj.getLabel());
        holder.setImageDrawable(R.id.iv_icon, obj.getIcon());
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(obj.getTotalSize()));

        ImageView iv_check_status = holder.getView(R.id.iv_check_status);
        // The check icon is set from the model on each bind, so a recycled row shows the selection
        // of the item it now holds.
        setCheckIcon(iv_check_status, obj.isSelected());
    }


    private void setCheckIcon(ImageView imageView, boolean checked) {
        imageView.setImageResource(checked ? R.drawable.ic_fast_items_select:R.drawable.ic_fast_items_unselect);
    }
}
