package com.lib.common.base.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A BaseItemAdapter with one extra row after the items, from its own layout (a loading row for a
 * feed that grows at its ends). Without a footer layout there is no extra row.
 */
public class FooterAdapter<T> extends BaseItemAdapter<T> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private int footerLayoutId;

    public FooterAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    public void setFooterLayoutId(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        notifyDataSetChanged();
    }

    private int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (footerLayoutId != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < getDataCount() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return AdapterViewHolder.create(context, parent, footerLayoutId);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Puts the list before the present items.
     */
    public void addAllFirst(List<T> list) {
        items.addAll(0, list);
        notifyItemRangeInserted(0, list.size());
    }

    /**
     * Puts the list after the present items (before the footer).
     */
    public void addAllLast(List<T> list) {
        int start = getDataCount();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void addData(List<T> list) {
        addAllLast(list);
    }
}
