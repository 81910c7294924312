/*
 * Binds each UserItemBean to a study cell that shows only its name. The entry's data, which
 * MainCenterItemAdapter also shows, is left out here.
 */
package com.draveno.main.adapter;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.bean.UserItemBean;
import com.draveno.main.R;

import java.util.List;

/**
 * Cells of the personal centre's study grid.
 */
public class MainCenterStudyAdapter extends BaseRecyclerAdapter<UserItemBean, BaseReclyViewHolder> {

    public MainCenterStudyAdapter(List<UserItemBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tabs_item_main_center_study;
    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder helper, UserItemBean item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
