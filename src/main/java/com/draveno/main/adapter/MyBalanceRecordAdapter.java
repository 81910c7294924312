/*
 * Binds each BalanceRecordBean to a tabs_item_balance_record row, copying its title, add time and
 * coin strings with no formatting.
 */
package com.draveno.main.adapter;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.main.R;
import com.draveno.main.bean.BalanceRecordBean;

import java.util.List;

/**
 * Rows of the balance records: what changed the balance, when, and by how much.
 */
public class MyBalanceRecordAdapter extends BaseRecyclerAdapter<BalanceRecordBean, BaseReclyViewHolder> {

    public MyBalanceRecordAdapter(List<BalanceRecordBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tabs_item_balance_record;
    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder helper, BalanceRecordBean item) {
        // All three strings are shown as received, so any sign, unit or date format must already
        // be in them.
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tabs_tv_time, item.getAddtime());
        helper.setText(R.id.tabs_tv_coin, item.getCoin());
    }
}
