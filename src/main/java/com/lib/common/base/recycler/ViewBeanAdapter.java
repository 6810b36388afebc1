package com.lib.common.base.recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter over ViewBeans: each row's view type and payload come from its bean. Subclasses
 * create and bind the rows.
 */
public abstract class ViewBeanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<ViewBean> items;

    public static ViewBean createBean(int viewType) {
        return new ViewBean(viewType, null, 0);
    }

    public static ViewBean createBean(int viewType, Object bean) {
        return new ViewBean(viewType, bean, 0);
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    public void setItems(List<ViewBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The bean at a position, or null outside the list.
     */
    public ViewBean getBean(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * One row: its view type, its payload and a state number the row shows.
     */
    public static class ViewBean {
        private final int type;
        private final Object bean;
        private int state;

        public ViewBean(int type, Object bean, int state) {
            this.type = type;
            this.bean = bean;
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public Object getBean() {
            return bean;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
