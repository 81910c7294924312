/*
 * Base answer-card cell that binds each question bean to the shared number layout and labels it
 * with its one-based position. Subclasses call this convert first and then restyle the cell.
 */
package com.draveno.homework.exam.adapter.examnum;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.adapter.base.BaseRecyclerAdapter;
import com.draveno.homework.R;
import com.draveno.homework.exam.bean.ExamQuestionBean;

import java.util.List;

/**
 * A cell of the answer card: the question's number; subclasses colour it by its state.
 */
public class BaseExamQuestionNumAdapter extends BaseRecyclerAdapter<ExamQuestionBean, BaseReclyViewHolder> {

    public BaseExamQuestionNumAdapter(List<ExamQuestionBean> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_exam_question_num;
    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder holder, ExamQuestionBean bean) {
        // The label comes from the layout position, not from a bean field, so position 4 shows
        // "5".
        holder.setText(R.id.tv_question_num, String.valueOf(holder.getLayoutPosition() + 1));
    }
}
