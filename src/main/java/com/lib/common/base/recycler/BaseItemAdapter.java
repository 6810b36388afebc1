package com.lib.common.base.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * A one-layout list adapter: each row is bound with its item, and a tap on a row goes to the
 * item listeners with the row's position and item.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<AdapterViewHolder> implements View.OnClickListener {

    protected Context context;
    protected int layoutId;
    protected List<T> items;
    protected OnItemClickListener<T> onItemClickListener;
    protected OnItemViewClickListener<T> onItemViewClickListener;

    public BaseItemAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterViewHolder holder = AdapterViewHolder.create(context, parent, layoutId);
        onViewHolderCreated(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        // The position is the row's tag, refreshed on every bind as rows are recycled.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        convert(holder, items.get(position));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int position = v.getParent() instanceof RecyclerView
                ? ((RecyclerView) v.getParent()).getChildAdapterPosition(v) : (Integer) v.getTag();
        if (position == RecyclerView.NO_POSITION) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, items.get(position));
        }
        if (onItemViewClickListener != null) {
            onItemViewClickListener.onItemClick(v, position, items.get(position));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public BaseItemAdapter<T> setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public BaseItemAdapter<T> setOnItemViewClickListener(OnItemViewClickListener<T> listener) {
        this.onItemViewClickListener = listener;
        return this;
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    /**
     * Runs once per new holder, before its first bind.
     */
    public void onViewHolderCreated(AdapterViewHolder holder) {
    }

    // Subclasses bind a row under one of these names; each passes on to the next.

    public void convert(AdapterViewHolder holder, T item) {
        convertView(holder, item);
    }

    public void convertView(AdapterViewHolder holder, T item) {
        bindItem(holder, item);
    }

    public void bindItem(AdapterViewHolder holder, T item) {
        onBindItem(holder, item);
    }

    public void onBindItem(AdapterViewHolder holder, T item) {
    }
}
