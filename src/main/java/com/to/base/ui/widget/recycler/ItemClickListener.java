/*
 * Receives the tapped row's position and its data item from the adapter.
 */
package com.to.base.ui.widget.recycler;

public interface ItemClickListener<T> {
    void onItemClick(int position, T t);
}
