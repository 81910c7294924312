/*
 * Shows a fill-in-the-blank question as a list of option rows, and uses the question's exam state
 * to decide whether the rows take input or show results. setData stores the bean through the base
 * class and then calls observerAnswerd, which switches the one list view between an input adapter
 * and a result adapter and sets up the commit button. While input is shown, the input adapter
 * reports through isCompelete whether the blanks are filled, and that enables the button. A click
 * then grades each option and passes the answer to commitAnswer.
 */
package com.draveno.homework.exam.view.proxy.question.item;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.draveno.common.utils.ListUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.live.test.bean.QuestionOption;
import com.draveno.detail.live.test.busniess.OptionHelper;
import com.draveno.homework.R;
import com.draveno.homework.exam.adapter.ExamFullBlankAdapter;
import com.draveno.homework.exam.adapter.ExamResultFullBlankAdapter;
import com.draveno.homework.exam.bean.ExamQuestionBean;
import com.draveno.inside.widet.linear.ListPool;
import com.draveno.inside.widet.linear.PoolLinearListView;

import java.util.List;

/**
 * 填空题
 */

public class FullBlankViewProxy extends BaseItemQuestionViewProxy implements View.OnClickListener, ExamFullBlankAdapter.OnEditTextListner {
    private PoolLinearListView mListView;
    private View mBtnCommit;
    /**
     * mInputAdapter takes input while answering and mResultAdapter shows results in state 2. Both
     * are created lazily and reused across setData calls.
     */
    private ExamFullBlankAdapter mInputAdapter;
    private ExamResultFullBlankAdapter mResultAdapter;

    @Override
    protected void initView(ViewGroup mRoot) {
        super.initView(mRoot);
        mListView = findViewById(R.id.listView);
        mListView.setListPool(new  ListPool());
        mBtnCommit = findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
    }

    /**
     * Creates the input adapter on first use and registers this proxy for its completion callback.
     * It then installs the adapter with a fresh ListPool and the current options; a null bean
     * gives the adapter null data.
     */
    private void setInputAdapter() {
        if (mInputAdapter == null) {
            mInputAdapter = new ExamFullBlankAdapter(null);
            mInputAdapter.setOnEditTextListner(this);
        }
        mListView.setAdapter(mInputAdapter);
        mListView.setListPool(new  ListPool());
        mInputAdapter.setData(mData != null ? mData.getOptionList() : null);
    }

    /**
     * Same pattern for the result adapter, which gets no listener because it takes no input.
     */
    private void setResultAdapter() {
        if (mResultAdapter == null) {
            mResultAdapter = new ExamResultFullBlankAdapter(null);
        }
        mListView.setListPool(new  ListPool());
        mListView.setAdapter(mResultAdapter);
        mResultAdapter.setData(mData != null ? mData.getOptionList() : null);
    }

    @Override
    protected boolean shouldBindButterKinfe() {
        return false;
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
    public int getLayoutId() {
        return R.layout.view_item_full_blank;
    }

    @Override
    public void observerAnswerd() {
        // A null bean maps to -1, which matches no branch, so the views stay as they are. State 0
        // shows input with the button visible and leaves its enabled flag to isCompelete. State 1
        // shows input with the button visible but disabled. State 2 shows results and hides the
        // button while keeping its space. State 3 shows input with editing off and the button
        // hidden. Any other value changes nothing.
        int examStatus = mData == null ? -1 : mData.getExamState();
        if (examStatus == 0) {
            setInputAdapter();
            ViewUtil.setVisibility(mBtnCommit, View.VISIBLE);
        } else if (examStatus == 2) {
            setResultAdapter();
            ViewUtil.setVisibility(mBtnCommit, View.INVISIBLE);
        } else if (examStatus == 1) {
            setInputAdapter();
            ViewUtil.setVisibility(mBtnCommit, View.VISIBLE);
            mBtnCommit.setEnabled(false);
        } else if (examStatus == 3) {
            setInputAdapter();
            if (mInputAdapter != null) {
                mInputAdapter.setEdit(false);
            }
            ViewUtil.setVisibility(mBtnCommit, View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        commit();
    }

    /**
     * 用户提交答案
     */
    private void commit() {
        // Needs mData to be set. OptionHelper builds the answer string from the bean, and it is
        // stored before grading starts.
        String yourAnswer = OptionHelper.getAnswer(mData);
        mData.setSelfAnswer(yourAnswer);
        List<QuestionOption> optionList = mData.getOptionList();
        int size = ListUtil.size(optionList);
        for (int i = 0; i < size; i++) {
            QuestionOption option = optionList.get(i);
            String name = option.getName();
            String title = option.getTitle();
            // Each option is graded by stripping all spaces from its name and checking it against
            // the title, parsed as a JSON array of strings. With a title of ["12","twelve"] and a
            // name of "1 2", the stripped "12" is in the list, so the option is marked right. An
            // option with a null title keeps its earlier flag.
            if (name != null) {
                name = name.replace(" ", "");
            }
            if (title != null) {
                option.setRight(ListUtil.contains(JSON.parseArray(title, String.class), name));
            }
        }
        mData.isRight();
        // commitAnswer runs only after every option has its flag set.
        commitAnswer();
    }

    @Override
    public void isCompelete(boolean complete) {
        mBtnCommit.setEnabled(complete);
    }

}
