package com.draveno.common.adapter.radio;

import android.widget.Checkable;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * Single-choice list: the first row starts selected, a tap on a row's check view selects that row
 * and is reported to the OnItemClickListener.
 */
public abstract class RadioAdapter<T> extends BaseRecyclerAdapter<T, BaseReclyViewHolder> {
    private int mSelectPosition;

    public RadioAdapter(List<T> datas) {
        super(datas);
    }

    /**
     * The view that shows the item's text, String.valueOf(item).
     */
    public abstract int contentViewId();

    /**
     * The Checkable view that holds the selected state.
     */
    public abstract int checkId();

    @Override
    protected void convert(@NonNull BaseReclyViewHolder helper, T item) {
        helper.setText(contentViewId(), String.valueOf(item));
        ((Checkable) helper.getView(checkId())).setChecked(helper.getLayoutPosition() == mSelectPosition);
        helper.getView(checkId()).setOnClickListener(v -> {
            mSelectPosition = helper.getLayoutPosition();
            notifyDataSetChanged();
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(this, v, mSelectPosition);
            }
        });
    }
}
