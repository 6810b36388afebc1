/*
 * Lists RubbishGroup entries of short videos, each with a header showing icon, type, selected size
 * and a group check box, plus, when expanded, one row per RubbishItem with thumbnail, size, play
 * button and check box. Check changes update groups and items in place, refresh the group and
 * recompute whether everything is selected and how many bytes are. That summary and play requests
 * go to the optional OnVideoActionListener. No group has a footer.
 */
package com.lanlevio.cleaner.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.rubbish.RubbishGroup;
import com.lanlevio.cleaner.feature.rubbish.RubbishItem;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.FileUtils;

import java.util.List;

public class ShortVideoAdapter extends GroupedRecyclerViewAdapter {

    private List<RubbishGroup> videos;
    private OnVideoActionListener listener;

    public ShortVideoAdapter(Context context, List<RubbishGroup> videos) {
        super(context);
        this.videos = videos;
    }

    @Override
    public int getGroupCount() {
        return videos.size();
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
    public int getChildrenCount(int groupPosition) {
        RubbishGroup group = videos.get(groupPosition);
        // Collapsed groups report no children, so their rows are not laid out at all.
        return group.isExpanded() ? group.getItems().size() : 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_group_short_video;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_child_video;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Skips a position outside the current list.
        if (groupPosition >= videos.size()) return;
        RubbishGroup group = videos.get(groupPosition);
        holder.setText(R.id.tv_title, group.getType());
        if (group.getIcon() != null) {
            holder.setImageDrawable(R.id.iv_icon, group.getIcon());
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_clean_video_default);
        }
        ImageView ivMore = holder.get(R.id.iv_more);
        ivMore.setRotation(group.isExpanded() ? 90 : 0);
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(group.getSelectedSize()));
        final CheckBox checkBox = holder.get(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before running its click listener, so isChecked()
                // already gives the new state.
                setGroupChecked(checkBox.isChecked(), groupPosition);
            }
        });
        checkBox.setChecked(group.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling expanded changes the child count, so the whole list is refreshed rather
                // than one group.
                group.setExpanded(!group.isExpanded());
                notifyDataChanged();
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        if (groupPosition < videos.size() && childPosition < videos.get(groupPosition).getItems().size()) {
            RubbishItem item = videos.get(groupPosition).getItems().get(childPosition);
            holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.size));
            ImageView ivImg = holder.get(R.id.iv_img);
            Glide
                    .with(ivImg.getContext())
                    .load(item.path)
                    .into(ivImg);
            holder.get(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(item.path);
                }
            });
            final CheckBox checkBox = holder.get(R.id.checkbox);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChildChecked(checkBox.isChecked(), groupPosition, childPosition);
                }
            });
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the thumbnail acts as a tap on the check box, toggling it and
                    // running its listener.
                    checkBox.performClick();
                }
            });
            // setChecked does not fire the OnClickListener, so rebinding a reused row never
            // changes the model.
            checkBox.setChecked(item.selected);
        }

    }

    public boolean hasSize() {
        for (RubbishGroup group : videos) {
            // True as soon as any group has a nonzero selected size; an empty list gives false.
            if (group.getSelectedSize() > 0) {
                return true;
            }
        }
        return false;
    }

    public long getTotalSize() {
        long total = 0L;
        for (RubbishGroup group : videos) {
            // Sums every group's total size regardless of selection.
            total += group.getTotalSize();
        }
        return total;
    }

    private void setGroupChecked(boolean checked, int groupPosition) {
        if (groupPosition >= videos.size()) return;
        RubbishGroup group = videos.get(groupPosition);
        group.setSelected(checked);
        for (RubbishItem item : group.getItems()) {
            item.selected = checked;
        }
        notifyGroupChanged(groupPosition);
        updateSummary();
    }

    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        if (groupPosition < videos.size() && childPosition < videos.get(groupPosition).getItems().size()) {
            RubbishGroup group = videos.get(groupPosition);
            RubbishItem item = group.getItems().get(childPosition);
            item.selected = checked;
            boolean all = true;
            // Every item counts here, the first one included; an empty item list leaves all true
            // and marks the group selected.
            for (RubbishItem rubbishItem : group.getItems()) {
                if (!rubbishItem.selected) {
                    all = false;
                    break;
                }
            }
            group.setSelected(all);
            notifyGroupChanged(groupPosition);
            updateSummary();
        }
    }

    public void setAllChecked(boolean checked) {
        for (RubbishGroup group : videos) {
            group.setSelected(checked);
            for (RubbishItem item : group.getItems()) {
                item.selected = checked;
            }
        }
        // This path does not call updateSummary, so the listener gets no summary for it.
        notifyDataChanged();
    }

    // A fully selected group counts with its total size, otherwise only its selected items count.
    private void updateSummary() {
        // Example: group A selected with total 100, and group B not selected with items of 30
        // (selected) and 20 (not), give size 130 and all false. A selected group skips its item
        // loop, so it never clears all.
        boolean all = true;
        long size = 0;
        for (RubbishGroup group : videos) {
            if (group.isSelected()) {
                size += group.getTotalSize();
            } else {
                for (RubbishItem item : group.getItems()) {
                    if (item.selected) {
                        size += item.size;
                    } else {
                        all = false;
                    }
                }
            }
        }
        // Without a listener the summary is computed and dropped.
        if (listener != null) listener.onSummaryChanged(all, size);
    }

    private void playVideo(String path) {
        if (listener != null) {
            listener.onPlay(path);
        }
    }

    public void setListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks go to the single listener set through setListener; onSummaryChanged fires after
     * each group or item check change.
     */
    public interface OnVideoActionListener {

        void onPlay(String path);

        void onSummaryChanged(boolean selectedAll, long selectedSize);

    }

}
