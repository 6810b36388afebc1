/*
 * Adapts a list to a RecyclerView where every row uses one layout: it inflates holders, passes
 * each row's item to overridable binding hooks, and forwards row taps to optional listeners.
 * Binding stores the row position as a view tag, and the click handler reads that tag back to find
 * the item.
 */
package com.to.base.ui.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {

    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> data;
    protected ItemClickListener<T> itemClickListener;
    protected ItemViewClickListener<T> itemViewClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // onClick reads this tag back, so after the list changes the rows must be rebound, as
        // setData does, or a tap maps to a stale position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        convert(holder, data.get(position), position);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both listeners may be set; the item listener runs first, and each gets the same position
        // and item.
        if (itemClickListener != null) {
            itemClickListener.onItemClick((Integer) v.getTag(), data.get((Integer) v.getTag()));
        }
        if (itemViewClickListener != null) {
            itemViewClickListener.onItemViewClick(v, (Integer) v.getTag(), data.get((Integer) v.getTag()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder comes from layoutId.
        BaseViewHolder holder = BaseViewHolder.create(context, parent, layoutId);
        // Runs once per new holder before its first bind, for setup that should not repeat on
        // rebind.
        onViewHolderCreated(holder);
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemViewClickListener(ItemViewClickListener<T> itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Binds a row; by default through bindItem, the other name subclasses use.
     */
    public void convert(BaseViewHolder holder, T t, int position) {
        bindItem(holder, t, position);
    }

    /**
     * Does nothing by default; a subclass overrides this or convert to fill a row.
     */
    public void bindItem(BaseViewHolder holder, T t, int position) {
    }

    public void onViewHolderCreated(BaseViewHolder viewHolder) {

    }
}
