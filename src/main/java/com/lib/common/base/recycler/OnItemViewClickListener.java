package com.lib.common.base.recycler;

import android.view.View;

/**
 * Like OnItemClickListener, but also passes the tapped item view itself.
 */
public interface OnItemViewClickListener<T> {
    void onItemClick(View view, int position, T t);
}
