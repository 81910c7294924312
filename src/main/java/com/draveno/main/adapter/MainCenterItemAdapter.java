/*
 * Fills PoolLinearListView rows of the personal centre from UserItemBean entries. Every item uses
 * the same layout, so any pooled row of this adapter fits any item.
 */
package com.draveno.main.adapter;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.bean.UserItemBean;
import com.draveno.inside.widet.linear.ViewGroupLayoutBaseAdapter;
import com.draveno.main.R;

import java.util.List;

/**
 * Rows of the personal centre's list: the entry's name and, beside it, its value.
 */
public class MainCenterItemAdapter extends ViewGroupLayoutBaseAdapter<UserItemBean> {

    public MainCenterItemAdapter(List<UserItemBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId(UserItemBean item) {
        // There is one layout for all items, so the item is not consulted.
        return R.layout.tabs_item_main_center;
    }

    @Override
    public void convert(@NonNull BaseReclyViewHolder helper, UserItemBean item) {
        // Both texts are set on every bind, which overwrites whatever a pooled row showed before.
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tabs_tv_data, item.getData());
    }
}
