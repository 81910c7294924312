package com.draveno.detail.live.test.adapter;

import com.draveno.detail.R;

/**
 * Rows of question stems: the layout that QuestionTitleConvert fills.
 */
public class QuestionTitleAdapter {

    public static int getStaticLayoutId() {
        return R.layout.item_question_title;
    }
}
