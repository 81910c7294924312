/*
 * Practice answer-card cell that keeps the parent's number and picks its background from the
 * bean's nullable right flag.
 */
package com.draveno.homework.exam.adapter.examnum;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.homework.R;
import com.draveno.homework.exam.bean.ExamQuestionBean;

import java.util.List;

/**
 * Answer card of a practice: a cell is plain until its question is checked, then right or wrong.
 */
public class BrushTQuestionNumAdapter extends BaseExamQuestionNumAdapter {

    public BrushTQuestionNumAdapter(List<ExamQuestionBean> data) {
        super(data);
    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder holder, ExamQuestionBean bean) {
        // The parent sets the number first; this override only adds the background.
        super.convert(holder, bean);
        Boolean right = bean.getIsRight();
        // null means not yet checked and keeps the plain icon; true and false pick the right and
        // wrong icons.
        int drawable = right == null ? R.drawable.icon_question_do1 : right ? R.drawable.icon_question_right : R.drawable.icon_question_error;
        holder.getView(R.id.tv_question_num).setBackground(ResourceUtil.getDrawable(drawable, true));
    }
}
