/*
 * Receives the tapped row view along with its position and data item.
 */
package com.to.base.ui.widget.recycler;

import android.view.View;

public interface ItemViewClickListener<T> {
    void onItemViewClick(View view, int position, T t);
}
