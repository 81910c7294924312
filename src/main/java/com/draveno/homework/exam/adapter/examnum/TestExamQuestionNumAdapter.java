/*
 * Binds one cell of the exam question-number grid. The base adapter binds the cell first, and then
 * this class sets the number view's background according to whether the question already has the
 * user's own answer.
 */
package com.draveno.homework.exam.adapter.examnum;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.homework.R;
import com.draveno.homework.exam.bean.ExamQuestionBean;

import java.util.List;

public class TestExamQuestionNumAdapter extends BaseExamQuestionNumAdapter {

    public TestExamQuestionNumAdapter(List<ExamQuestionBean> data) {
        super(data);
    }

    @Override
    protected void convert(@NonNull BaseReclyViewHolder holder, ExamQuestionBean bean) {
        super.convert(holder, bean);
        Drawable drawable;
        // TextUtils.isEmpty treats null and "" alike, so an unanswered question gets
        // icon_question_do1 and any non-empty self answer gets icon_question_do2.
        if (TextUtils.isEmpty(bean.getSelfAnswer())) {
            drawable = ResourceUtil.getDrawable(R.drawable.icon_question_do1, true);
        } else {
            drawable = ResourceUtil.getDrawable(R.drawable.icon_question_do2, true);
        }
        holder.getView(R.id.tv_question_num).setBackground(drawable);
    }
}
