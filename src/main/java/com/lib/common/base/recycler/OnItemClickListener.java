package com.lib.common.base.recycler;

import com.to.base.ui.widget.recycler.ItemClickListener;

/**
 * The row click listener (onItemClick(position, item)) under the name the cleaner's adapters use.
 */
public interface OnItemClickListener<T> extends ItemClickListener<T> {
}
