/*
 * Shows the pay methods in a list where tapping a row checks it and unchecks every other row, so
 * after any tap exactly the tapped row is checked. getCheckedPayBean then reports that choice.
 */
package com.draveno.detail.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.bean.CoinPayBean;
import com.draveno.detail.R;

import java.util.List;

/**
 * 支付方式列表，单选：点一行选中它
 */
public class ChatChargePayAdapter extends BaseRecyclerAdapter<CoinPayBean, BaseReclyViewHolder> {

    public ChatChargePayAdapter(Context context, List<CoinPayBean> list) {
        super(list);
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rewrites every item's flag, so the previous choice is cleared; e.g. tapping row
                // 2 of 3 sets rows 0 and 1 to false and row 2 to true.
                for (int i = 0; i < getData().size(); i++) {
                    getItem(i).setChecked(i == position);
                }
                // Full refresh, because any row may have changed state.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the first checked item. If nothing is checked, for example before any tap when no
     * bean arrived checked, it returns null.
     */
    public CoinPayBean getCheckedPayBean() {
        for (CoinPayBean bean : getData()) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_charge_pay;
    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder helper, CoinPayBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // Copies the checked flag into the name view's selected state, which the layout can use
        // for styling.
        helper.getView(R.id.tv_name).setSelected(item.isChecked());
    }
}
