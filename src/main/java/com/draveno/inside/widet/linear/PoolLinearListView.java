package com.draveno.inside.widet.linear;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list without scrolling of its own: one row view per item of its adapter, laid out
 * in a LinearLayout. Rows are taken from the ListPool when it holds one of the layout.
 */
public class PoolLinearListView extends LinearLayout {
    private ListPool mListPool;
    private ViewGroupLayoutBaseAdapter<?> mAdapter;
    /**
     * The layout of each row, in row order.
     */
    private final List<Integer> mLayoutIds = new ArrayList<>();

    public PoolLinearListView(Context context) {
        this(context, null);
    }

    public PoolLinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListPool(ListPool listPool) {
        mListPool = listPool;
    }

    public void setAdapter(ViewGroupLayoutBaseAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.setListView(this);
        notifyDataChanged();
    }

    /**
     * Puts every row back into the pool, then builds one row per item.
     */
    void notifyDataChanged() {
        if (mListPool != null) {
            for (int i = 0; i < getChildCount(); i++) {
                mListPool.put(mLayoutIds.get(i), getChildAt(i));
            }
        }
        removeAllViews();
        mLayoutIds.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            int layoutId = mAdapter.getItemLayoutId(i);
            View view = mListPool != null ? mListPool.get(layoutId) : null;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            }
            mAdapter.bindView(view, i);
            addView(view);
            mLayoutIds.add(layoutId);
        }
    }
}
