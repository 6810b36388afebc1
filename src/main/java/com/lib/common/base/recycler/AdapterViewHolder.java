package com.lib.common.base.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.to.base.ui.widget.recycler.BaseViewHolder;

/**
 * BaseViewHolder (views cached by id) with the setter names the cleaner's adapters call.
 */
public class AdapterViewHolder extends BaseViewHolder {

    public AdapterViewHolder(Context context, View itemView, ViewGroup parent) {
        super(context, itemView, parent);
    }

    public static AdapterViewHolder create(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new AdapterViewHolder(context, itemView, parent);
    }

    public AdapterViewHolder setText2(int viewId, CharSequence text) {
        setText3(viewId, text);
        return this;
    }

    public AdapterViewHolder setImageResource2(int viewId, int resId) {
        setImageResource3(viewId, resId);
        return this;
    }

    public AdapterViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public AdapterViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        return setImageDrawable(viewId, drawable);
    }
}
