/*
 * Binds each ExamBean to one item_recly_list_exam row: its title, a thumbnail loaded from its URL,
 * and two count lines taken from getFormatNums and getFormatDoNum.
 */
package com.draveno.homework.exam.adapter;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.homework.R;
import com.draveno.homework.exam.bean.ExamBean;

import java.util.List;

public class ExamListAdapter extends BaseRecyclerAdapter<ExamBean, BaseReclyViewHolder> {

    public ExamListAdapter(List<ExamBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_list_exam;
    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder holder, ExamBean item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setImageUrl(item.getThumb(), R.id.img_thumb);
        holder.setText(R.id.tv_lesson, item.getFormatNums());
        holder.setText(R.id.tv_lesson2, item.getFormatDoNum());
    }

}
