/*
 * Supplies a PoolLinearListView with its rows. The list view asks getCount, then for each position
 * calls getItemLayoutId and bindView; bindView reuses or creates a view holder, lets the subclass
 * fill it through convert and sets a click listener. setAdapter on the list view must run first,
 * because it links the list through setListView; until then setData and notifyDataChanged only
 * change the data.
 */
package com.draveno.inside.widet.linear;

import android.view.View;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a PoolLinearListView: a layout and a bound row per item, and a click listener on
 * each row. Every setData or notifyDataChanged rebuilds the rows.
 */
public abstract class ViewGroupLayoutBaseAdapter<T> {
    protected List<T> mData;
    private OnItemClickListener<T> mOnItemClickListener;
    private PoolLinearListView mListView;

    public ViewGroupLayoutBaseAdapter(List<T> data) {
        // A null list becomes an empty one, so getCount and the position lookups never meet null.
        mData = data != null ? data : new ArrayList<T>();
    }

    public abstract int getLayoutId(T item);

    public abstract void convert(@NonNull BaseReclyViewHolder holder, T item);

    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (mListView != null) {
            mListView.notifyDataChanged();
        }
    }

    public int getCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    void setListView(PoolLinearListView listView) {
        mListView = listView;
    }

    int getItemLayoutId(int position) {
        return getLayoutId(mData.get(position));
    }

    void bindView(View view, final int position) {
        // The holder rides on the view's tag, so a pooled view keeps its holder, and a view
        // without one gets a new holder.
        BaseReclyViewHolder holder = view.getTag() instanceof BaseReclyViewHolder
                ? (BaseReclyViewHolder) view.getTag() : new BaseReclyViewHolder(view);
        view.setTag(holder);
        final T item = mData.get(position);
        holder.setObjectPosition(position);
        convert(holder, item);
        // The listener is set again on every bind and captures this item and position, so a reused
        // row reports its new item and not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(ViewGroupLayoutBaseAdapter.this, v, item, position);
                }
            }
        });
    }

    public interface OnItemClickListener<T> {
        void onItemClicked(ViewGroupLayoutBaseAdapter<T> adapter, View view, T item, int position);
    }
}
