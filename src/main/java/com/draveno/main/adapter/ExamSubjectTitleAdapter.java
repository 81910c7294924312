/*
 * Supplies a RadioAdapter of ExamTitleBean entries with its row layout and view ids, and leaves
 * the binding to the base convert.
 */
package com.draveno.main.adapter;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.radio.RadioAdapter;
import com.draveno.homework.exam.bean.ExamTitleBean;
import com.draveno.main.R;

import java.util.List;

public class ExamSubjectTitleAdapter extends RadioAdapter<ExamTitleBean> {
    private int mItemWidth;

    public ExamSubjectTitleAdapter(List<ExamTitleBean> datas) {
        super(datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_home_title;
    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder helper, ExamTitleBean item) {
        super.convert(helper, item);
    }

    @Override
    public int contentViewId() {
        return R.id.checkbox;
    }

    @Override
    public int checkId() {
        return R.id.checkbox;
    }

}
