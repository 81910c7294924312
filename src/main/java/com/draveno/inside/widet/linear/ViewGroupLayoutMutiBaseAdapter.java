/*
 * Maps item types to row layouts: subclasses register each pair with addItemType, and getLayoutId
 * looks up the item's getItemType.
 */
package com.draveno.inside.widet.linear;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A ViewGroupLayoutBaseAdapter whose row layout is chosen by the item's type.
 */
public abstract class ViewGroupLayoutMutiBaseAdapter<T extends MultiItemEntity> extends ViewGroupLayoutBaseAdapter<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    public ViewGroupLayoutMutiBaseAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutId) {
        mLayouts.put(type, layoutId);
    }

    @Override
    public int getLayoutId(T item) {
        // A type never registered yields 0, the SparseIntArray default.
        return mLayouts.get(item.getItemType());
    }
}
