/*
 * Binds one row per blank of a checked fill-in question. The row title numbers the blank and shows
 * the learner's entry, coloured by whether it was right. The answer line lists every accepted
 * answer, parsed from the option's JSON title.
 */
package com.draveno.homework.exam.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.draveno.common.adapter.base.BaseReclyViewHolder;
import com.draveno.common.utils.ResourceUtil;
import com.draveno.detail.live.test.bean.QuestionOption;
import com.draveno.homework.R;
import com.draveno.inside.widet.linear.ViewGroupLayoutBaseAdapter;

import java.util.List;

/**
 * Each blank after the check: what was typed, in green when right and red when wrong, and the
 * accepted answers.
 */
public class ExamResultFullBlankAdapter extends ViewGroupLayoutBaseAdapter<QuestionOption> {

    public ExamResultFullBlankAdapter(List<QuestionOption> data) {
        super(data);
    }

    @Override
    public int getLayoutId(QuestionOption item) {
        return R.layout.item_exam_full_blank_result;
    }

    @Override
    public void convert(@NonNull BaseReclyViewHolder holder, QuestionOption item) {
        TextView title = holder.getView(R.id.tv_title);
        // Numbering is one-based from the holder's object position, so the first blank reads "1. "
        // followed by the entry, or by the not-answered mark when the name is empty.
        title.setText((holder.getObjectPosition() + 1) + ". " + (TextUtils.isEmpty(item.getName()) ? "未作答" : item.getName()));
        title.setTextColor(ResourceUtil.getColor(item.isRight() ? R.color.global : R.color.red));
        // The title holds a JSON string array, so ["3","three"] becomes "3 / three"; a null title
        // leaves just the label.
        String accepted = item.getTitle() == null ? "" : TextUtils.join(" / ", JSON.parseArray(item.getTitle(), String.class));
        holder.setText(R.id.tv_answer, "答案：" + accepted);
    }
}
