/*
 * Shows the deep-clean category list, one row per entry in the scan view model's categoryStates.
 * Each row's bean is an integer category code (0 large files, 1 APKs, 2 residue, 3 repeats) that
 * picks its icon and text. Totals and counts are read from FileScanViewModel on every bind. A row
 * tap posts its code to scanStatus, and refreshItem redraws one category's row by its code.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan3.FileScanViewModel;
import com.lib.common.base.recycler.ViewBeanAdapter;
import com.lib.common.utils.FileUtils;

public class DeepCleanAdapter extends ViewBeanAdapter {

    /**
     * This is the only view type onCreateViewHolder builds. TYPE_APK and TYPE_LARGE_FILE equal the
     * category codes that bind uses for APKs and large files.
     */
    public static final int VIEW_TYPE_NORMAL = 2;
    public static final int TYPE_APK = 1;
    public static final int TYPE_LARGE_FILE = 0;

    private Fragment fragment;
    private FileScanViewModel viewModel;

    public DeepCleanAdapter(Fragment fragment) {
        this.fragment = fragment;
        // Scoped to the host activity, so the rows share state with anything else in that activity
        // that reads FileScanViewModel.
        viewModel = new ViewModelProvider(fragment.requireActivity()).get(FileScanViewModel.class);
        setItems(viewModel.categoryStates);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bind(items.get(position),position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                itemView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_deep_clean_normal, parent, false);
                viewHolder = new NormalViewHolder(itemView);
                break;
        }

        return viewHolder;
    }

    /**
     * Redraws only the first row whose category code equals type. It does nothing on a null or
     * empty list or when no row matches. For example, refreshItem(1) with rows coded 0,1,2,3
     * notifies position 1.
     */
    public void refreshItem(int type){
        if (items == null || items.isEmpty()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            if ((int) items.get(i).getBean() == type) {
                notifyItemChanged(i);
                break;
            }
        }
    }


    class NormalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @BindView(R.id.tv_size)
        TextView tvSize;

        /**
         * Category code of the last bound bean, read by onClick.
         */
        int type;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(ViewBeanAdapter.ViewBean bean, int position) {
            type = (int) bean.getBean();
            // Both figures are read fresh from the view model at bind time, so notifying a row is
            // enough to show new results.
            long totalSize = viewModel.getTotalSize(type);
            int count = viewModel.getItemCount(type);

            Spanned title = null;
            String subtitle = null;
            @DrawableRes int iconId = 0;
            switch (type) {
                case 0:
                    iconId = R.drawable.ic_deepclean_list_bigfile;
                    // The count is formatted into the string resource and the result is parsed as
                    // HTML, so the resource may carry markup.
                    title = Html.fromHtml(fragment.getString(R.string.dc_large_file_title, count));
                    subtitle = fragment.getString(R.string.dc_large_file_subtitle);
                    break;
                case 1:
                    iconId = R.drawable.ic_deepclean_list_apk;
                    title = Html.fromHtml(fragment.getString(R.string.dc_apk_title, count));
                    subtitle = fragment.getString(R.string.dc_apk_subtitle);
                    break;
                case 2:
                    iconId = R.drawable.ic_deepclean_list_residue;
                    title = Html.fromHtml(fragment.getString(R.string.dc_residue_title, count));
                    subtitle = fragment.getString(R.string.dc_residue_subtitle);
                    break;
                case 3:
                    iconId = R.drawable.ic_deepclean_list_repeated;
                    title = Html.fromHtml(fragment.getString(R.string.dc_repeat_title, count));
                    subtitle = fragment.getString(R.string.dc_repeat_subtitle);
                    break;
            }

            // A code outside 0 to 3 leaves the icon id at 0 and the title and subtitle null.
            ivIcon.setImageResource(iconId);
            tvTitle.setText(title);
            tvSubtitle.setText(subtitle);
            // state 1: scan finished, state 0: still scanning
            if (bean.getState() == 1) {
                // A finished scan with a total of 0 shows a fixed label instead of a formatted
                // size.
                if (totalSize > 0) {
                    tvSize.setText(FileUtils.formatFileSize(totalSize));
                } else {
                    tvSize.setText("未发现");
                }
            } else if (bean.getState() == 0) {
                tvSize.setText(fragment.getString(R.string.file_scanning));
            }


            // The divider is hidden with INVISIBLE, which keeps its space, on the last row only.
            itemView.findViewById(R.id.v_divider).setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        @OnClick(R.id.root)
        public void onClick() {
            // LiveData requires setValue to run on the main thread, which holds here because the
            // call comes from a click. Active observers receive the code at once.
            viewModel.scanStatus.setValue(type);
        }
    }

}
