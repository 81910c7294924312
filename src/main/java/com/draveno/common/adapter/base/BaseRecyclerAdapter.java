package com.draveno.common.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Single-layout list adapter; subclasses give the row layout through getLayoutId.
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseRecyclerAdapter(List<T> data) {
        super(0, data);
    }

    public abstract int getLayoutId();

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId());
    }

    /**
     * Replaces the whole list.
     */
    public void setData(List<T> data) {
        setNewData(data);
    }

    /**
     * The last item, or null when the list is empty.
     */
    public T getLastData() {
        return getItem(getData().size() - 1);
    }
}
