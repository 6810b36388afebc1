/*
 * Holds one inflated list row and lets callers set text and images on its child views by id. Each
 * child is cached after its first lookup, so rebinding skips repeated findViewById searches, and
 * the setters return the holder so calls can be chained.
 */
package com.to.base.ui.widget.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    private View rootView;
    private SparseArray<View> views;

    public BaseViewHolder(Context context, View itemView, ViewGroup parent) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.views = new SparseArray<View>();
    }

    public static BaseViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(context, itemView, parent);
    }


    /**
     * @param viewId 该方法仅适用于view一定存在的情况!!!
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null lookup is stored too, but since get returns null for it, the search runs again on
        // each call.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public BaseViewHolder setText3(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        return setText3(viewId, text);
    }

    public BaseViewHolder setTextRes(int viewId, int strResId) {
        TextView view = getView(viewId);
        view.setText(strResId);
        return this;
    }

    public BaseViewHolder setImageResource3(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
