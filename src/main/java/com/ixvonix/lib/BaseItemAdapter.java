/*
 * Base for list adapters with one item layout, passing the layout id and the item list straight to
 * BaseQuickAdapter.
 */
package com.ixvonix.lib;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** A one-layout list adapter whose subclass binds each item into the layout's views. */
public abstract class BaseItemAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public BaseItemAdapter(int layoutResId, List<Object> data) {
        super(layoutResId, data);
    }
}
