/*
 * Shows an open-ended question as a text box with a commit button. The text watcher copies every
 * edit into the bean's self answer and enables the button only when the text is not empty.
 * Clicking the button calls commitAnswer. setData runs observerAnswerd, which loads the stored
 * answer into the box and sets editing and button visibility from the exam state.
 */
package com.draveno.homework.exam.view.proxy.question.item;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draveno.common.utils.ViewUtil;
import com.draveno.homework.R;
import com.draveno.homework.exam.bean.ExamQuestionBean;

/**
 * 问答题
 */

public class WriteViewProxy extends BaseItemQuestionViewProxy implements View.OnClickListener, TextWatcher {
    private EditText mEtAnswer;
    private TextView mBtnCommit;

    @Override
    protected void initView(ViewGroup mRoot) {
        super.initView(mRoot);
        mEtAnswer = findViewById(R.id.et_answer);
        mBtnCommit = findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
        mEtAnswer.addTextChangedListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_exam_write;
    }

    @Override
    public void onClick(View v) {
        commitAnswer();
    }

    @Override
    public void setData(ExamQuestionBean data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        observerAnswerd();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, for example after clearing the box, disables the button. The bean is updated
        // even with empty text, so whenever a bean is set, its stored answer matches the box.
        String yourAnswer = s.toString();
        mBtnCommit.setEnabled(!TextUtils.isEmpty(yourAnswer));
        if (mData != null) {
            mData.setSelfAnswer(yourAnswer);
            mData.isRight();
        }
    }


    @Override
    public void observerAnswerd() {
        int examState = mData == null ? -1 : mData.getExamState();
        // setText fires afterTextChanged, so loading the stored answer also writes it back to the
        // bean and sets the button's enabled flag. This step needs mData to be non-null.
        if (mEtAnswer != null) {
            mEtAnswer.setText(mData.getSelfAnswer());
        }
        // State 0 keeps the enabled flag set by that callback. State 1 runs after setText, so its
        // disable holds even for non-empty text. State 2 removes the button and locks the box.
        // State 3 locks the box and hides the button but keeps its space.
        if (examState == 0) {
            ViewUtil.setVisibility(mBtnCommit, View.VISIBLE);
            ViewUtil.setEditextEnable(mEtAnswer, true);
        } else if (examState == 2) {
            ViewUtil.setVisibility(mBtnCommit, View.GONE);
            ViewUtil.setEditextEnable(mEtAnswer, false);
        }else if (examState==1){
            ViewUtil.setVisibility(mBtnCommit, View.VISIBLE);
            ViewUtil.setEditextEnable(mEtAnswer, true);
            mBtnCommit.setEnabled(false);
        }else if(examState==3){
            ViewUtil.setEditextEnable(mEtAnswer, false);
            ViewUtil.setVisibility(mBtnCommit, View.INVISIBLE);
        }
    }
}
